/*
 * Runs one of many unrelated deferred actions, chosen by the opcode fixed at construction, on the
 * two captured objects target and argument. Each case casts these to the types it needs, so an
 * opcode paired with the wrong values fails with ClassCastException only when run() executes. The
 * actions cover camera surface processing, audio source state changes, encoder bookkeeping,
 * observer notification, plugin event and result delivery, and a webview message channel. All
 * three fields are final, so each call to run() repeats the same action on the same objects.
 */
package androidx.camera.core.impl.utils;

import android.graphics.Typeface;
import android.view.Surface;

import androidx.camera.core.Logger;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Consumer;
import androidx.lifecycle.BackInvokedDispatcherObserver;
import androidx.lifecycle.RunnableQueue;

import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandler;
import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandlerErrorHandler;
import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandlerEventHandler;
import com.ixrevan.sns.core.data.listener.SNSEvent;
import com.ixrevan.sns.core.data.model.SNSException;
import com.ixrevan.sns.internal.core.presentation.camera.CameraHelperEvent;
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocumentCameraResultReceiver;
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocumentCaptureResultReceiver;

import audio.AudioSource;
import audio.AudioSourceAccessException;
import audio.BufferedAudioStream;
import audio.StreamReleaseTask;

import camera2.StateOrdinals;

import errors.ErrorReporter;

import executors.SerialExecutor;

import handlers.TaggedHandler;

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

import results.MainThreadResult;
import results.ResultCallback;

import webview.ApiRegistrar;
import webview.ChannelError;
import webview.JavaScriptChannel;
import webview.JavaScriptChannelApi;
import webview.ReplyHandler;

import video.EncoderSurfaceInput;
import video.RecordingRecord;
import video.SurfaceConnection;
import video.VideoRecordEvent;
import video.VideoRecorder;

// Runs one of several deferred actions, selected by opcode, on the two captured values target and argument.
public final class a_2 implements Runnable {
    /**
     * Chooses the branch in run(). Values 0 to 28 have their own cases, and anything else,
     * including negative values, falls to the default branch.
     */
    public final int opcode;
    /**
     * For most opcodes this is the object acted on. In cases 0, 3, 10 and 16 it is a Runnable, and
     * in case 7 it is the event being sent.
     */
    public final Object target;
    /**
     * Its type depends on the opcode: for example a CountDownLatch for 0, an Executor for 10 and a
     * Throwable for 20.
     */
    public final Object argument;

    /**
     * Takes the opcode first, then target, then argument. The second constructor takes the same
     * values in another order.
     */
    public a_2(int opcode, Object target, Object argument) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Cases cast this local copy of target rather than reading the field again.
        Object obj = this.target;
        // The roles of target and argument differ by case. The second constructor stores the Runnable in target,
        // which is what cases 0, 3, 10 and 16 expect.
        switch (this.opcode) {
            case 0:
                Threads.runThenCountDown((Runnable) obj, (CountDownLatch) this.argument);
                return;
            case 1:
                // Cases 1 and 2 hand a DualSurfaceProcessor either a SurfaceRequest or a
                // SurfaceOutput through its static helpers.
                DualSurfaceProcessor.provideInputSurface((DualSurfaceProcessor) obj, (SurfaceRequest) this.argument);
                return;
            case 2:
                DualSurfaceProcessor.addOutputSurface((DualSurfaceProcessor) obj, (SurfaceOutput) this.argument);
                return;
            case 3:
                RunnableQueue queue = (RunnableQueue) this.argument;
                Runnable runnable = (Runnable) obj;
                // Both null checks run before the offer, so a null queue or runnable throws
                // NullPointerException and nothing is queued.
                Objects.requireNonNull(queue);
                Objects.requireNonNull(runnable);
                // The queue's drainQueue() runs only after a successful offer. A rejected runnable is
                // reported and never run.
                if (queue.runnables.offer(runnable)) {
                    queue.drainQueue();
                    return;
                }
                ErrorReporter.report("cannot enqueue any more runnables");
                return;
            case 4:
                ((CancellableContinuation) obj).resumeUndispatched((HandlerDispatcher) this.argument, Unit.INSTANCE);
                return;
            case 5:
                ComponentActivity owner = (ComponentActivity) obj;
                // The new observer is built from the back-press dispatcher in argument and the
                // activity itself, then attached to the activity's lifecycle.
                owner.getLifecycle().addObserver(new BackInvokedDispatcherObserver(1, (OnBackPressedDispatcher) this.argument, owner));
                return;
            case 6:
                MethodCallHandlerErrorHandler.sendError((MethodCallHandler) obj, (SNSException) this.argument);
                return;
            case 7:
                // The roles are reversed compared with case 6: the event is in target and the
                // handler is in argument.
                MethodCallHandlerEventHandler.sendEvent((SNSEvent) obj, (MethodCallHandler) this.argument);
                return;
            case 8:
                DocumentCameraResultReceiver.deliver((DocumentCameraResultReceiver) obj, (CameraHelperEvent) this.argument);
                return;
            case 9:
                DocumentCaptureResultReceiver.deliver((DocumentCaptureResultReceiver) obj, (CameraHelperEvent) this.argument);
                return;
            case 10:
                ((Executor) this.argument).execute((Runnable) obj);
                return;
            case 11:
                RecordingRecord recording = (RecordingRecord) obj;
                // The event goes straight to the recording's listener, with no null check on that
                // listener.
                recording.eventListener.accept((VideoRecordEvent) this.argument);
                return;
            case 12:
                SurfaceConnection connection = (SurfaceConnection) obj;
                // This is a reference comparison. The connection ends only if argument is the very
                // Surface it currently holds, so a surface it has already replaced is ignored.
                if (this.argument == connection.surface) {
                    connection.onSurfaceEnded();
                    return;
                }
                return;
            case 13:
                CameraCaptureCallback captureCallback = (CameraCaptureCallback) obj;
                ((SessionConfig.Builder) this.argument).removeCameraCaptureCallback(captureCallback);
                return;
            case 14:
                EncoderSurfaceInput surfaceInput = (EncoderSurfaceInput) obj;
                surfaceInput.listener.onSurface((Surface) this.argument);
                return;
            case 15:
                MainThreadResult wrapper = (MainThreadResult) obj;
                // Reports argument, which may be any object, as the success value of the wrapped
                // result.
                wrapper.result.success(this.argument);
                return;
            case 16:
                SerialExecutor finisher = (SerialExecutor) this.argument;
                Runnable task = (Runnable) obj;
                // The try/finally makes finisher.scheduleNext() run even when the task throws. Any exception
                // still propagates to the caller.
                try {
                    task.run();
                    return;
                } finally {
                    finisher.scheduleNext();
                }
            case 17:
                AudioSource audioSource = (AudioSource) obj;
                ObserverRegistry provider = (ObserverRegistry) this.argument;
                // The state ordinal picks the branch. Ordinals 0 and 1 allow a provider swap, 2
                // reports that the source is released, and any other ordinal does nothing.
                int state = StateOrdinals.ordinal(audioSource.state);
                if (state == 0 || state == 1) {
                    // This identity check skips the reset when the same provider is passed again.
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
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.argument;
                Objects.requireNonNull(releasedSource);
                // Any Throwable from the release steps or from completer.set is passed to
                // completer.setException instead of propagating, so the future still completes
                // when a step fails.
                try {
                    int releaseState = StateOrdinals.ordinal(releasedSource.state);
                    // Release work runs only for ordinals 0 and 1. In any other state the future
                    // simply completes with null.
                    if (releaseState == 0 || releaseState == 1) {
                        releasedSource.resetBufferProvider(null);
                        releasedSource.silentStreamReleased.getAndSet(true);
                        BufferedAudioStream worker = releasedSource.stream;
                        // Because of getAndSet(true), only the first release schedules the
                        // StreamReleaseTask. Later calls see true and skip it.
                        if (!worker.released.getAndSet(true)) {
                            worker.executor.execute(new StreamReleaseTask(worker, 3));
                        }
                        releasedSource.stopSendingAudio();
                        // Stopping audio comes before the state is set to 3.
                        releasedSource.setState(3);
                    }
                    completer.set(null);
                    return;
                } catch (Throwable th) {
                    completer.setException(th);
                    return;
                }
            case 19:
                TaggedHandler receiver = (TaggedHandler) this.argument;
                ((VideoRecorder) receiver.argument).audioAmplitude = ((AudioSource) obj).amplitude;
                return;
            case 20:
                // Here target is the receiver and argument is the error, the reverse of case 19.
                TaggedHandler errorReceiver = (TaggedHandler) obj;
                Throwable error = (Throwable) this.argument;
                Objects.requireNonNull(errorReceiver);
                Logger.e("Recorder", "Error occurred after audio source started.", error);
                // Every error is logged, but only AudioSourceAccessException errors reach the receiver's consumer.
                if (error instanceof AudioSourceAccessException) {
                    ((Consumer) errorReceiver.target).accept(error);
                    return;
                }
                return;
            case 21:
                ((FontsContractCompat.FontRequestCallback) obj).onTypefaceRetrieved((Typeface) this.argument);
                return;
            case 22:
                ((SelectInstance) obj).trySelect(this.argument, Unit.INSTANCE);
                return;
            case 23:
                JavaScriptChannel channel = (JavaScriptChannel) obj;
                String message = (String) this.argument;
                JavaScriptChannelApi api = channel.api;
                // The reply callback is created before the instance check, with opcode 2.
                ResultCallback callback = new ResultCallback(2);
                Objects.requireNonNull(message);
                ApiRegistrar registrar = api.registrar;
                Objects.requireNonNull(registrar);
                // If the channel is not registered in the registrar's instance manager, this case
                // returns without sending any message.
                if (!registrar.instanceManager.containsInstance(channel)) {
                    new ChannelError("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "");
                    return;
                }
                MessageSender messenger = registrar.messenger;
                PayloadCodec codec = registrar.getCodec();
                // Sends a two-element list of the channel and the message on the fixed channel
                // name, using the registrar's messenger and codec. The reply goes to a
                // ReplyHandler with opcode 15 that wraps the callback.
                new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null).send(CollectionsKt.listOf(channel, message), new ReplyHandler(15, callback));
                return;
            case 24:
                EncoderCore registry = (EncoderCore) obj;
                Object item = this.argument;
                // Removes argument from the encoder's inputBuffers collection. Case 26 does the
                // same for acquisitionQueue.
                registry.inputBuffers.remove(item);
                return;
            case 25:
                ((Executor) obj).execute(new EncoderTask((EncoderEventSink) this.argument, 29));
                return;
            case 26:
                EncoderCore completerRegistry = (EncoderCore) obj;
                completerRegistry.acquisitionQueue.remove(this.argument);
                return;
            case 27:
                Map.Entry entry = (Map.Entry) obj;
                ((Observable.Observer) entry.getKey()).onNewData((StateValue) this.argument);
                return;
            case 28:
                ObserverRegistry observable = (ObserverRegistry) obj;
                // A null observer throws NullPointerException before the registry is touched.
                Objects.requireNonNull((Observable.Observer) this.argument);
                observable.observers.remove((Observable.Observer) this.argument);
                return;
            // Selectors 29 and above all land here, with target being the observer itself rather than a
            // map entry as in case 27.
            default:
                ((Observable.Observer) obj).onNewData((StateValue) this.argument);
                return;
        }
    }

    // Same as the main constructor with the captured values given in the other order.
    public a_2(Object argument, Runnable runnable, int opcode) {
        this.opcode = opcode;
        this.argument = argument;
        this.target = runnable;
    }
}
