package androidx.camera.core.impl.utils;

import android.graphics.Typeface;
import android.view.Surface;

import androidx.camera.core.Logger;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Consumer;
import androidx.lifecycle.h_2;
import androidx.lifecycle.m1_2;
import androidx.lifecycle.r_2;

import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandler;
import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandlerErrorHandler;
import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandlerEventHandler;
import com.ixrevan.sns.core.data.listener.SNSEvent;
import com.ixrevan.sns.core.data.model.SNSException;
import com.ixrevan.sns.internal.core.presentation.camera.CameraHelperEvent;
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocumentCameraResultReceiver;
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocumentCaptureResultReceiver;

import e0.c1_2;
import e0.r0_2;
import e0.v0_2;

import h.q_2;

import audio.AudioSource;
import audio.BufferedAudioStream;

import camera2.StateOrdinals;

import errors.ErrorReporter;

import handlers.TaggedHandler;

import j7.p_2;
import j7.u_2;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import channels.MessageChannel;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.android.HandlerDispatcher;
import kotlinx.coroutines.selects.SelectInstance;

import encoder.EncoderCore;
import encoder.EncoderEventSink;
import encoder.EncoderTask;
import encoder.ObserverRegistry;

import media.StateValue;

import messaging.MessageSender;
import messaging.PayloadCodec;

import results.ResultCallback;

import webview.ChannelError;
import webview.InstanceRegistry;
import webview.ReplyHandler;

import video.VideoRecorder;

// Runs one of several deferred actions, selected by a, on the two captured values b and c.
public final class a_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public a_2(int i, Object target, Object argument) {
        this.a = i;
        this.b = target;
        this.c = argument;
    }

    @Override
    public final void run() {
        Object obj = this.b;
        // The roles of b and c differ by case. The second constructor stores the Runnable in b,
        // which is what cases 0, 3, 10 and 16 expect.
        switch (this.a) {
            case 0:
                Threads.a((Runnable) obj, (CountDownLatch) this.c);
                return;
            case 1:
                DualSurfaceProcessor.g((DualSurfaceProcessor) obj, (SurfaceRequest) this.c);
                return;
            case 2:
                DualSurfaceProcessor.f((DualSurfaceProcessor) obj, (SurfaceOutput) this.c);
                return;
            case 3:
                h_2 queue = (h_2) this.c;
                Runnable runnable = (Runnable) obj;
                Objects.requireNonNull(queue);
                Objects.requireNonNull(runnable);
                // The queue's a() runs only after a successful offer. A rejected runnable is
                // reported and never run.
                if (queue.d.offer(runnable)) {
                    queue.a();
                    return;
                }
                ErrorReporter.report("cannot enqueue any more runnables");
                return;
            case 4:
                ((CancellableContinuation) obj).resumeUndispatched((HandlerDispatcher) this.c, Unit.INSTANCE);
                return;
            case 5:
                ComponentActivity owner = (ComponentActivity) obj;
                owner.getLifecycle().addObserver(new r_2(1, (OnBackPressedDispatcher) this.c, owner));
                return;
            case 6:
                MethodCallHandlerErrorHandler.sendError((MethodCallHandler) obj, (SNSException) this.c);
                return;
            case 7:
                MethodCallHandlerEventHandler.sendEvent((SNSEvent) obj, (MethodCallHandler) this.c);
                return;
            case 8:
                DocumentCameraResultReceiver.deliver((DocumentCameraResultReceiver) obj, (CameraHelperEvent) this.c);
                return;
            case 9:
                DocumentCaptureResultReceiver.deliver((DocumentCaptureResultReceiver) obj, (CameraHelperEvent) this.c);
                return;
            case 10:
                ((Executor) this.c).execute((Runnable) obj);
                return;
            case 11:
                e0.h_2 handler = (e0.h_2) obj;
                handler.j.accept((c1_2) this.c);
                return;
            case 12:
                r0_2 connection = (r0_2) obj;
                // This is a reference comparison, so the connection reacts only while this surface
                // is still its current one.
                if (((DeferrableSurface) this.c) == connection.a) {
                    connection.d();
                    return;
                }
                return;
            case 13:
                CameraCaptureCallback captureCallback = (CameraCaptureCallback) obj;
                ((SessionConfig.Builder) this.c).removeCameraCaptureCallback(captureCallback);
                return;
            case 14:
                v0_2 surfaceConsumer = (v0_2) obj;
                surfaceConsumer.h.a((Surface) this.c);
                return;
            case 15:
                a7.l_2 wrapper = (a7.l_2) obj;
                wrapper.b.success(this.c);
                return;
            case 16:
                q_2 finisher = (q_2) this.c;
                Runnable task = (Runnable) obj;
                // The try/finally makes finisher.a() run even when the task throws. Any exception
                // still propagates to the caller.
                try {
                    task.run();
                    return;
                } finally {
                    finisher.a();
                }
            case 17:
                AudioSource audioSource = (AudioSource) obj;
                ObserverRegistry provider = (ObserverRegistry) this.c;
                int state = StateOrdinals.ordinal(audioSource.state);
                // States 0 and 1 accept a provider change, and setting the same provider again
                // does nothing. State 2 is reported as released, and any other state is ignored.
                if (state == 0 || state == 1) {
                    if (audioSource.bufferProvider != provider) {
                        audioSource.resetBufferProvider(provider);
                        return;
                    }
                    return;
                } else if (state == 2) {
                    ErrorReporter.report("AudioSource is released");
                    return;
                } else {
                    return;
                }
            case 18:
                AudioSource releasedSource = (AudioSource) obj;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.c;
                Objects.requireNonNull(releasedSource);
                // Any Throwable during release goes to the completer instead of the caller. On
                // success, or when the source is already past states 0 and 1, the completer gets
                // null.
                try {
                    int releaseState = StateOrdinals.ordinal(releasedSource.state);
                    if (releaseState == 0 || releaseState == 1) {
                        // Only states 0 and 1 run the release steps. The provider is cleared first
                        // so nothing new is bound while the source shuts down.
                        releasedSource.resetBufferProvider(null);
                        releasedSource.silentStreamReleased.getAndSet(true);
                        BufferedAudioStream worker = releasedSource.stream;
                        // getAndSet(true) means the worker task is submitted at most once, even if
                        // release runs again.
                        if (!worker.released.getAndSet(true)) {
                            worker.executor.execute(new h0.l_2(worker, 3));
                        }
                        releasedSource.stopSendingAudio();
                        releasedSource.setState(3);
                    }
                    completer.set(null);
                    return;
                } catch (Throwable th) {
                    completer.setException(th);
                    return;
                }
            case 19:
                TaggedHandler receiver = (TaggedHandler) this.c;
                ((VideoRecorder) receiver.c).audioAmplitude = ((AudioSource) obj).amplitude;
                return;
            case 20:
                TaggedHandler errorReceiver = (TaggedHandler) obj;
                Throwable error = (Throwable) this.c;
                Objects.requireNonNull(errorReceiver);
                Logger.e("Recorder", "Error occurred after audio source started.", error);
                // Every error is logged, but only h0.e_2 errors reach the receiver's consumer.
                if (error instanceof h0.e_2) {
                    ((Consumer) errorReceiver.b).accept(error);
                    return;
                }
                return;
            case 21:
                ((FontsContractCompat.FontRequestCallback) obj).onTypefaceRetrieved((Typeface) this.c);
                return;
            case 22:
                ((SelectInstance) obj).trySelect(this.c, Unit.INSTANCE);
                return;
            case 23:
                u_2 channel = (u_2) obj;
                String message = (String) this.c;
                p_2 api = channel.b;
                ResultCallback callback = new ResultCallback(2);
                Objects.requireNonNull(message);
                m1_2 registrar = api.a;
                Objects.requireNonNull(registrar);
                // If the channel is not in the instance manager, this returns without sending the
                // message, and the callback is never invoked.
                if (!((InstanceRegistry) registrar.c).containsInstance(channel)) {
                    new ChannelError("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "");
                    return;
                }
                MessageSender messenger = (MessageSender) registrar.b;
                PayloadCodec codec = registrar.j();
                new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null).send(CollectionsKt.listOf(channel, message), new ReplyHandler(15, callback));
                return;
            case 24:
                EncoderCore registry = (EncoderCore) obj;
                Object item = this.c;
                registry.inputBuffers.remove(item);
                return;
            case 25:
                ((Executor) obj).execute(new EncoderTask((EncoderEventSink) this.c, 29));
                return;
            case 26:
                EncoderCore completerRegistry = (EncoderCore) obj;
                completerRegistry.acquisitionQueue.remove(this.c);
                return;
            case 27:
                Map.Entry entry = (Map.Entry) obj;
                ((Observable.Observer) entry.getKey()).onNewData((StateValue) this.c);
                return;
            case 28:
                ObserverRegistry observable = (ObserverRegistry) obj;
                // A null observer fails here before the removal is attempted.
                Objects.requireNonNull((Observable.Observer) this.c);
                observable.observers.remove((Observable.Observer) this.c);
                return;
            // Selectors 29 and above all land here, with b being the observer itself rather than a
            // map entry as in case 27.
            default:
                ((Observable.Observer) obj).onNewData((StateValue) this.c);
                return;
        }
    }

    // Same as the main constructor with the captured values given in the other order.
    public a_2(Object argument, Runnable runnable, int i) {
        this.a = i;
        this.c = argument;
        this.b = runnable;
    }
}
