/*
 * Packs a deferred call into a Runnable: an opcode picks the action, and three untyped slots
 * (target, argument and extra) carry its operands, which run() casts to the types that opcode
 * expects. The actions cover surface processors, fragment view transitions, plugin state bridging,
 * emoji font loading, video and audio recording setup, encoder stop handling, web view client
 * callbacks, HTTP callback delivery and camera focus metering. Fields are final, so each instance
 * always performs the same single action, and it does so each time it is run. Pairing an opcode
 * with operands of the wrong types fails only when run() casts them, with a ClassCastException.
 */
package androidx.camera.core.processing;

import channels.MessageChannel;

import results.ResultCallback;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.util.Log;
import android.util.Rational;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.camera.core.CameraControl;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProcessor;
import androidx.camera.core.Logger;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.a_2;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.StateChecks;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;
import androidx.fragment.app.FragmentTransition;
import androidx.fragment.app.FragmentTransitionImpl;
import androidx.fragment.app.EffectsOperation;
import androidx.fragment.app.OperationEffect;
import androidx.fragment.app.TransitionFragment;
import androidx.fragment.app.TransitionInfo;

import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandler;
import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandlerStateHandler;
import com.ixrevan.idensic.mobile.sdk.plugin.bridge.SNSPluginRemoteMethodBridge;
import com.ixrevan.sns.core.data.model.SNSSDKState;

import emoji.EmojiFontConfig;
import emoji.FontMetadataLoader;
import emoji.LoaderCallback;
import androidx.emoji2.text.EmojiCompat;

import video.ConfigureResolver;
import video.EncoderSession;
import video.MediaSettings;
import video.RecorderSurfaceHandler;
import video.SessionStates;
import video.SurfaceReleaseListener;
import video.SurfaceUpdateCallback;
import video.VideoRecorder;

import audio.AudioSource;
import audio.AudioStreamImpl;
import audio.BufferedAudioStream;
import audio.RecordingCallbackAdapter;

import webview.ApiRegistrar;
import webview.ChannelError;
import webview.ReplyHandler;
import webview.WebViewClientApi;
import webview.WebViewClientProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import encoder.EncoderCore;
import encoder.EncoderError;
import encoder.EncoderEventSink;
import encoder.EncoderInput;
import encoder.EncoderTask;
import encoder.ObserverRegistry;
import encoder.SurfaceEncoderInput;

import camera2.CameraControlCore;
import camera2.FocusMeteringHandler;
import camera2.FocusResultListener;
import camera2.FocusTimeoutTask;
import camera2.MonitoredRequest;
import camera2.RequestMonitor;
import camera2.ScreenFlashStep;
import camera2.StateOrdinals;

import futures.CompleterFuture;
import futures.FutureCompleter;
import futures.SettableResult;

import callbacks.TaggedCallback;
import androidx.core.util.Preconditions;
import emojiconfig.DefaultConfigFactory;
import media.EncoderProfileSet;
import media.StateValue;
import audiocompat.AudioRecordCompat;
import errors.ErrorReporter;
import quirks.QuirkRegistry;
import preview.CaptureCallbackSet;
import preview.SurfaceRequestCallback;
import preview.SurfaceViewHost;
import dispatch.CallbackForwarder;
import http.DispatchedCall;
import retrofit2.Response;
import retrofit2.Callback;
import capturesession.SessionStateForwarder;
import com.google.common.util.concurrent.ListenableFuture;
import handlers.TaggedHandler;
import adapters.FutureAdapters;
import kotlin.collections.CollectionsKt;
import messaging.MessageSender;
import messaging.PayloadCodec;

public final class TaskDispatcher implements Runnable {
    /**
     * Picks the branch in run(). Values 0 to 26 each have their own case, and any other value,
     * negative ones included, falls to the request-monitor cleanup in the default branch.
     */
    public final int opcode;
    /**
     * Usually the receiver of the action; its runtime type must match the cast in the case chosen
     * by the opcode.
     */
    public final Object target;
    /**
     * Second and third operands, whose meaning differs per opcode; the two specialised
     * constructors below fill them in different orders.
     */
    public final Object argument;
    public final Object extra;

    /**
     * General constructor; the caller must pair the opcode with operands of the matching types,
     * because nothing is checked until run() casts them.
     */
    public TaskDispatcher(Object target, Object argument, Object extra, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    // The int argument is not used.
    public TaskDispatcher(EncoderEventSink sink, int unused, String message, Throwable error) {
        // Fixes opcode 16, so the message and the error reach the sink together as one
        // EncoderError when the task runs.
        this.opcode = 16;
        this.target = sink;
        this.argument = message;
        this.extra = error;
    }

    public TaskDispatcher(EncoderCore encoder, ArrayList buffers, Runnable onStopped) {
        // Fixes opcode 17. The buffer list goes into extra and the stop callback into argument,
        // the reverse of the parameter order, which matches how case 17 reads them.
        this.opcode = 17;
        this.target = encoder;
        this.extra = buffers;
        this.argument = onStopped;
    }

    /**
     * Switches on the opcode; every case returns right after its action, so no case falls through
     * into the next.
     */
    @Override
    public final void run() {
        int opcode = this.opcode;
        switch (opcode) {
            case 0:
                // Hands the runnables from argument and extra to the processor's static helper;
                // case 3 does the same for DualSurfaceProcessor.
                DefaultSurfaceProcessor.runUnlessReleased((DefaultSurfaceProcessor) this.target, (Runnable) this.argument, (Runnable) this.extra);
                return;
            case 1:
                // The image request comes from argument and the completer from extra; settling
                // that completer is left to processAndComplete.
                InternalImageProcessor.processAndComplete((InternalImageProcessor) this.target, (ImageProcessor.Request) this.argument, (FutureCompleter) this.extra);
                return;
            case 2:
                // Sends the output for one edge, using the map entry carried in extra.
                SurfaceProcessorNode.sendSurfaceOutput((SurfaceProcessorNode) this.target, (SurfaceEdge) this.argument, (Map.Entry) this.extra);
                return;
            case 3:
                DualSurfaceProcessor.runUnlessReleased((DualSurfaceProcessor) this.target, (Runnable) this.argument, (Runnable) this.extra);
                return;
            case 4: {
                ViewGroup viewGroup = (ViewGroup) this.target;
                View view = (View) this.argument;
                OperationEffect effect = (OperationEffect) this.extra;
                // getClass() acts as a null check, so a null ViewGroup throws before any
                // transition is ended.
                viewGroup.getClass();
                // The view transition is ended before the effect is reported complete, so the
                // operation only learns the effect finished once the ViewGroup has ended it.
                viewGroup.endViewTransition(view);
                effect.info.operation.completeEffect(effect);
                return;
            }
            case 5: {
                EffectsOperation firstOperation = (EffectsOperation) this.target;
                EffectsOperation secondOperation = (EffectsOperation) this.argument;
                TransitionInfo transitionInfo = (TransitionInfo) this.extra;
                TransitionFragment firstFragment = firstOperation.fragment;
                TransitionFragment secondFragment = secondOperation.fragment;
                boolean pop = transitionInfo.isPop;
                FragmentTransitionImpl transitionImpl = FragmentTransition.PLATFORM_IMPL;
                // Both fragments are null-checked through getClass() before the pop flag decides
                // which one is used.
                firstFragment.getClass();
                secondFragment.getClass();
                // Pop transitions query the second operation's fragment for its enter-transition
                // callback; other transitions query the first.
                if (pop) {
                    secondFragment.getEnterTransitionCallback();
                    return;
                } else {
                    firstFragment.getEnterTransitionCallback();
                    return;
                }
            }
            case 6:
                // Passes both SNSSDKState values, argument first and extra second, to the
                // handler's static state-change sender.
                MethodCallHandlerStateHandler.sendStateChange((MethodCallHandler) this.target, (SNSSDKState) this.argument, (SNSSDKState) this.extra);
                return;
            case 7:
                SNSPluginRemoteMethodBridge.invokeMethod((SNSPluginRemoteMethodBridge) this.target, (String) this.argument, (Map) this.extra);
                return;
            case 8: {
                TaggedCallback initTask = (TaggedCallback) this.target;
                EmojiCompat.MetadataRepoLoaderCallback loaderCallback = (EmojiCompat.MetadataRepoLoaderCallback) this.argument;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                try {
                    // Builds the font config from the Context held in the tagged callback's
                    // payload. A null config becomes an exception here, so the catch below reports
                    // it like any other failure.
                    EmojiFontConfig config = DefaultConfigFactory.create((Context) initTask.payload);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader fontLoader = config.metadataLoader;
                    // Stores the pool under the loader's own lock before load() starts, so the
                    // loader already holds its executor when loading begins.
                    synchronized (fontLoader.lock) {
                        fontLoader.executor = threadPoolExecutor;
                    }
                    config.metadataLoader.load(new LoaderCallback(loaderCallback, threadPoolExecutor));
                } catch (Throwable th) {
                    loaderCallback.onFailed(th);
                    threadPoolExecutor.shutdown();
                }
                return;
            }
            case 9: {
                VideoRecorder recorder = (VideoRecorder) this.target;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.argument;
                Timebase timebase = (Timebase) this.extra;
                // An earlier request that was never serviced is told no surface will come, so its
                // requester is not left waiting, before the new request replaces it.
                SurfaceRequest latestRequest = recorder.latestSurfaceRequest;
                if (latestRequest != null && !latestRequest.isServiced()) {
                    recorder.latestSurfaceRequest.willNotProvideSurface();
                }
                // Records the latest request and timebase on the recorder before configuring the
                // surface with them.
                recorder.latestSurfaceRequest = surfaceRequest;
                recorder.latestTimebase = timebase;
                recorder.configureSurface(surfaceRequest, timebase, true);
                return;
            }
            case 10: {
                RecorderSurfaceHandler surfaceHandler = (RecorderSurfaceHandler) this.target;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.argument;
                Timebase timebase = (Timebase) this.extra;
                VideoRecorder recorder = surfaceHandler.recorder;
                // Labelled blocks stand in for nested ifs: leaving stateCheck builds a new encoder
                // session, while breaking out of ignoreRequest jumps to the warning log.
                ignoreRequest: {
                    // A request that is already serviced skips straight to the warning log.
                    if (!surfaceRequest.isServiced()) {
                        EncoderSession currentSession = recorder.encoderSession;
                        Executor sequentialExecutor = recorder.sequentialExecutor;
                        // Worked cases: ordinals 0, 2 and 4 always build a new session. Ordinals 1
                        // and 3 build one only when the current session holds a different request;
                        // ordinal 3 with the same request breaks ignoreRequest and only logs. Any
                        // other ordinal reports the state as unhandled and returns without
                        // logging.
                        int stateIndex = StateOrdinals.ordinal(currentSession.state);
                        stateCheck: {
                            if (stateIndex != 0) {
                                if (stateIndex != 1) {
                                    if (stateIndex == 2) {
                                        break stateCheck;
                                    }
                                    if (stateIndex != 3) {
                                        if (stateIndex == 4) {
                                            break stateCheck;
                                        }
                                        StateChecks.failUnhandled(SessionStates.nameOf(currentSession.state), " is not handled", "State ");
                                        return;
                                    }
                                }
                                // A session in state 1 or 3 that already holds this request is kept.
                                if (currentSession.surfaceRequest == surfaceRequest) {
                                    break ignoreRequest;
                                }
                            }
                        }
                        // The new session gets the recorder's encoder factory, its sequential
                        // executor and its general executor, and it is configured only if it
                        // starts at ordinal 0.
                        EncoderSession newSession = new EncoderSession(recorder.encoderFactory, sequentialExecutor, recorder.executor);
                        MediaSettings mediaSettings = (MediaSettings) VideoRecorder.currentValue(recorder.mediaSpecSource);
                        EncoderProfileSet encoderProfiles = recorder.encoderProfiles;
                        ListenableFuture configureResult;
                        // A session at any ordinal other than 0 yields an already failed future
                        // naming its state, instead of being configured.
                        if (StateOrdinals.ordinal(newSession.state) != 0) {
                            configureResult = Futures.immediateFailedFuture(new IllegalStateException("configure() shouldn't be called in "
                                    .concat(SessionStates.nameOf(newSession.state))));
                        } else {
                            // Marks the session with state 2 and binds it to this request before
                            // its futures are created.
                            newSession.state = 2;
                            newSession.surfaceRequest = surfaceRequest;
                            Logger.d("VideoEncoderSession", "Create VideoEncoderSession: " + newSession);
                            // Each completer is wired to its future by hand: first a cancellation
                            // result, then the future that wraps the completer, then a tag that
                            // starts as the class and is replaced by a descriptive string.
                            FutureCompleter releasedCompleter = new FutureCompleter();
                            releasedCompleter.cancellationFuture = new SettableResult();
                            CompleterFuture releasedFuture = new CompleterFuture(releasedCompleter);
                            releasedCompleter.future = releasedFuture;
                            releasedCompleter.tag = StateOrdinals.class;
                            // If storing the completer or building its tag throws, the future
                            // fails with that exception instead of letting it escape run().
                            try {
                                newSession.releasedCompleter = releasedCompleter;
                                releasedCompleter.tag = "ReleasedFuture " + newSession;
                            } catch (Exception e) {
                                releasedFuture.setException(e);
                            }
                            newSession.releasedFuture = releasedFuture;
                            // Same wiring as the released pair, this time for the ready-to-release
                            // completer and future.
                            FutureCompleter readyToReleaseCompleter = new FutureCompleter();
                            readyToReleaseCompleter.cancellationFuture = new SettableResult();
                            CompleterFuture readyToReleaseFuture = new CompleterFuture(readyToReleaseCompleter);
                            readyToReleaseCompleter.future = readyToReleaseFuture;
                            readyToReleaseCompleter.tag = StateOrdinals.class;
                            try {
                                newSession.readyToReleaseCompleter = readyToReleaseCompleter;
                                readyToReleaseCompleter.tag = "ReadyToReleaseFuture " + newSession;
                            } catch (Exception e) {
                                readyToReleaseFuture.setException(e);
                            }
                            newSession.readyToReleaseFuture = readyToReleaseFuture;
                            // Configuration runs through ConfigureResolver, and a callback tagged
                            // 12 watches the result on the session's callback executor. The caller
                            // only receives a non-cancellation-propagating view, so cancelling
                            // that view cannot cancel the configuration itself.
                            CompleterFuture configuredFuture = FutureAdapters.getFuture(
                                    new ConfigureResolver(newSession, surfaceRequest, timebase, encoderProfiles, mediaSettings));
                            Futures.addCallback(configuredFuture, new TaggedCallback(12, newSession), newSession.callbackExecutor);
                            configureResult = Futures.nonCancellationPropagating(configuredFuture);
                        }
                        // The recorder switches to the new session whether configuration started
                        // or failed at once, and the handler tagged 25 receives the outcome on the
                        // sequential executor.
                        recorder.encoderSession = newSession;
                        Futures.addCallback(configureResult, new TaggedHandler(25, surfaceHandler, newSession), sequentialExecutor);
                        return;
                    }
                }
                // Reached for serviced requests, and for sessions at ordinal 1 or 3 that already
                // hold this request.
                Logger.w("Recorder", "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.isServiced()
                        + " VideoEncoderSession: " + recorder.encoderSession
                        + " has been configured with a persistent in-progress recording.");
                return;
            }
            case 11: {
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.target;
                SessionConfig.Builder builder = (SessionConfig.Builder) this.argument;
                SurfaceUpdateCallback updateCallback = (SurfaceUpdateCallback) this.extra;
                // Throws IllegalStateException off the main thread, before any state has changed.
                Preconditions.checkState(Threads.isMainThread(), "Surface update cancellation should only occur on main thread.");
                // Raises the cancellation flag first, then detaches the capture callback from the
                // session config builder.
                atomicBoolean.set(true);
                builder.removeCameraCaptureCallback(updateCallback);
                return;
            }
            case 12: {
                AudioSource audioSource = (AudioSource) this.target;
                Executor executor = (Executor) this.argument;
                TaggedHandler callback = (TaggedHandler) this.extra;
                // A callback is only accepted at ordinal 0. Ordinals 1 and 2 report an error
                // through ErrorReporter and keep the old callback, and any other ordinal is
                // ignored without a report.
                int stateIndex = StateOrdinals.ordinal(audioSource.state);
                if (stateIndex == 0) {
                    audioSource.callbackExecutor = executor;
                    audioSource.callback = callback;
                    return;
                } else {
                    if (stateIndex != 1 && stateIndex != 2) {
                        return;
                    }
                    ErrorReporter.report("The audio recording callback must be registered before the audio source is started.");
                    return;
                }
            }
            case 13: {
                BufferedAudioStream bufferedStream = (BufferedAudioStream) this.target;
                TaggedCallback callback = (TaggedCallback) this.argument;
                Executor executor = (Executor) this.extra;
                AudioStreamImpl stream = bufferedStream.stream;
                // The started check and the executor check each throw before any field is changed;
                // checkNotReleased runs between them.
                Preconditions.checkState(!stream.started.get(), "AudioStream can not be started when setCallback.");
                stream.checkNotReleased();
                Preconditions.checkArgument(executor != null, "executor can't be null with non-null callback.");
                stream.callback = callback;
                stream.callbackExecutor = executor;
                // On API 29 and above, the platform recording callback is re-registered with the
                // new executor: an existing adapter is first unregistered and then reused, a new
                // one is created only if none exists, and the adapter is registered again. Below
                // API 29 only the fields are set.
                if (Build.VERSION.SDK_INT >= 29) {
                    RecordingCallbackAdapter recordingCallback = stream.recordingCallback;
                    if (recordingCallback != null) {
                        AudioRecordCompat.unregisterRecordingCallback(stream.audioRecord, recordingCallback);
                    }
                    if (stream.recordingCallback == null) {
                        stream.recordingCallback = new RecordingCallbackAdapter(stream);
                    }
                    AudioRecordCompat.registerRecordingCallback(stream.audioRecord, executor, stream.recordingCallback);
                    return;
                }
                return;
            }
            case 14: {
                WebViewClientProxy client = (WebViewClientProxy) this.target;
                WebView webView = (WebView) this.argument;
                ClientCertRequest clientCertRequest = (ClientCertRequest) this.extra;
                WebViewClientApi api = client.api;
                ResultCallback resultCallback = new ResultCallback(4);
                // These getClass() calls null-check the API, the web view, the request and, just
                // below, the registrar; a null throws NullPointerException before anything is
                // sent.
                api.getClass();
                webView.getClass();
                clientCertRequest.getClass();
                ApiRegistrar registrar = api.registrar;
                registrar.getClass();
                // The message is only sent when the registrar's instance manager knows this
                // client. The payload list is client, web view and request, and the reply goes to
                // a ReplyHandler tagged 5 that wraps a fresh ResultCallback.
                if (registrar.instanceManager.containsInstance(client)) {
                    MessageSender messenger = registrar.messenger;
                    PayloadCodec codec = registrar.getCodec();
                    new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", codec, null)
                            .send(CollectionsKt.listOf(client, webView, clientCertRequest), new ReplyHandler(5, resultCallback));
                    return;
                } else {
                    new ChannelError("missing-instance-error", "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.", "");
                    return;
                }
            }
            case 15: {
                WebViewClientProxy client = (WebViewClientProxy) this.target;
                WebView webView = (WebView) this.argument;
                WebResourceRequest webResourceRequest = (WebResourceRequest) this.extra;
                WebViewClientApi api = client.api;
                ResultCallback resultCallback = new ResultCallback(4);
                api.getClass();
                webView.getClass();
                webResourceRequest.getClass();
                ApiRegistrar registrar = api.registrar;
                registrar.getClass();
                // Same flow as case 14, but with the web resource request, the requestLoading
                // channel and a reply handler tagged 6.
                if (registrar.instanceManager.containsInstance(client)) {
                    MessageSender messenger = registrar.messenger;
                    PayloadCodec codec = registrar.getCodec();
                    new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec, null)
                            .send(CollectionsKt.listOf(client, webView, webResourceRequest), new ReplyHandler(6, resultCallback));
                    return;
                } else {
                    new ChannelError("missing-instance-error", "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.", "");
                    return;
                }
            }
            case 16: {
                EncoderEventSink sink = (EncoderEventSink) this.target;
                String message = (String) this.argument;
                Throwable error = (Throwable) this.extra;
                // Wraps the message and the cause in one EncoderError and dispatches it to the
                // sink.
                sink.dispatch(new EncoderError(message, error));
                return;
            }
            case 17: {
                EncoderCore encoder = (EncoderCore) this.target;
                ArrayList arrayList = (ArrayList) this.extra;
                Runnable runnable = (Runnable) this.argument;
                // At state 8 the codec is not touched. In any other state the codec is flushed
                // when the input is a surface, flushing is allowed and the media-server quirk is
                // absent; otherwise it is stopped.
                if (encoder.state != 8) {
                    if (!arrayList.isEmpty()) {
                        Logger.d(encoder.tag, "encoded data and input buffers are returned");
                    }
                    if (encoder.input instanceof SurfaceEncoderInput && !encoder.flushDisabled
                            && QuirkRegistry.quirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null) {
                        encoder.codec.flush();
                        // codecFlushed records that the codec was flushed rather than stopped,
                        // which later makes reset() be skipped.
                        encoder.codecFlushed = true;
                    } else {
                        encoder.codec.stop();
                    }
                }
                // The stop callback runs after the codec has been flushed or stopped, and before
                // the state is read again.
                runnable.run();
                // The state is read after the callback runs. Worked cases: 7 releases and returns.
                // 5 resets unless flushed, moves to state 1 and starts. 6 does the same and then
                // pauses. Any other value, 8 included, ends at state 1.
                int state = encoder.state;
                if (state == 7) {
                    encoder.releaseInternal();
                    return;
                }
                if (!encoder.codecFlushed) {
                    encoder.reset();
                }
                encoder.setState(1);
                if (state == 5 || state == 6) {
                    encoder.start();
                    if (state == 6) {
                        encoder.pause();
                        return;
                    }
                    return;
                }
                return;
            }
            case 18: {
                ObserverRegistry registry = (ObserverRegistry) this.target;
                Observable.Observer observer = (Observable.Observer) this.argument;
                Executor executor = (Executor) this.extra;
                Map observers = registry.observers;
                // Observer and executor are null-checked before insertion, so a null never enters
                // the map. Registering the same observer again replaces its executor, as Map.put
                // does. A task holding the observer and the current state is then posted to that
                // executor.
                observer.getClass();
                executor.getClass();
                observers.put(observer, executor);
                StateValue state = registry.state;
                executor.execute(new a_2(29, observer, state));
                return;
            }
            case 19: {
                EncoderInput input = (EncoderInput) this.target;
                Executor executor = (Executor) this.argument;
                EncoderEventSink sink = (EncoderEventSink) this.extra;
                EncoderCore encoder = input.encoder;
                // Nothing is posted once the encoder is in state 8. A null sink throws
                // NullPointerException, which is not caught here; an executor that rejects the
                // task is logged instead of throwing.
                if (encoder.state != 8) {
                    try {
                        Objects.requireNonNull(sink);
                        executor.execute(new EncoderTask(sink, 1));
                        return;
                    } catch (RejectedExecutionException e) {
                        Logger.e(encoder.tag, "Unable to post to the supplied executor.", e);
                        return;
                    }
                }
                return;
            }
            case 20: {
                SurfaceViewHost host = (SurfaceViewHost) this.target;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.argument;
                SurfaceReleaseListener releaseListener = (SurfaceReleaseListener) this.extra;
                SurfaceRequestCallback surfaceCallback = host.surfaceCallback;
                // The previous request is cancelled first. If an invalidation is pending, it is
                // consumed and the new request is invalidated instead of being stored.
                surfaceCallback.cancelPreviousRequest();
                if (surfaceCallback.invalidatePending) {
                    surfaceCallback.invalidatePending = false;
                    surfaceRequest.invalidate();
                    return;
                }
                // Stores the request, its listener and its target size, and clears surfaceProvided
                // before trying to complete. If completion is not possible yet, the SurfaceView
                // holder is sized to the request's resolution, for example 1920x1080, to wait for
                // a surface of that size.
                surfaceCallback.surfaceRequest = surfaceRequest;
                surfaceCallback.releaseListener = releaseListener;
                Size resolution = surfaceRequest.getResolution();
                surfaceCallback.targetSize = resolution;
                surfaceCallback.surfaceProvided = false;
                if (surfaceCallback.tryToComplete()) {
                    return;
                }
                Logger.d("SurfaceViewImpl", "Wait for new Surface creation.");
                surfaceCallback.host.surfaceView.getHolder().setFixedSize(resolution.getWidth(), resolution.getHeight());
                return;
            }
            case 21: {
                CallbackForwarder forwarder = (CallbackForwarder) this.target;
                Callback callback = (Callback) this.argument;
                Response response = (Response) this.extra;
                DispatchedCall call = forwarder.call;
                // A call that was cancelled before delivery reports an IOException with the
                // message Canceled to onFailure instead of passing on the response.
                if (call.delegate.isCanceled()) {
                    callback.onFailure(call, new IOException("Canceled"));
                    return;
                } else {
                    callback.onResponse(call, response);
                    return;
                }
            }
            case 22: {
                // Delivers the stored throwable to onFailure together with the forwarder's call.
                CallbackForwarder forwarder = (CallbackForwarder) this.target;
                ((Callback) this.argument).onFailure(forwarder.call, (Throwable) this.extra);
                return;
            }
            case 23: {
                CameraControlCore cameraControl = (CameraControlCore) this.target;
                Executor executor = (Executor) this.argument;
                CameraCaptureCallback cameraCaptureCallback = (CameraCaptureCallback) this.extra;
                CaptureCallbackSet callbackSet = cameraControl.captureCallbacks;
                // The callback and its executor are recorded in two structures keyed by the same
                // callback object.
                callbackSet.callbacks.add(cameraCaptureCallback);
                callbackSet.executors.put(cameraCaptureCallback, executor);
                return;
            }
            case 24: {
                ScreenFlashStep flashStep = (ScreenFlashStep) this.target;
                AtomicReference atomicReference = (AtomicReference) this.argument;
                FutureCompleter completer = (FutureCompleter) this.extra;
                Logger.d("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi");
                // The screen flash is applied with a deadline 3000 ms after the current wall-clock
                // time and with whatever listener the reference holds now. The completer is then
                // set at once, without waiting for that listener.
                flashStep.screenFlash.apply(System.currentTimeMillis() + 3000L, (ImageCapture.ScreenFlashListener) atomicReference.get());
                completer.set(null);
                return;
            }
            case 25: {
                FocusMeteringHandler focusHandler = (FocusMeteringHandler) this.target;
                FutureCompleter completer = (FutureCompleter) this.argument;
                FocusMeteringAction focusMeteringAction = (FocusMeteringAction) this.extra;
                // An inactive camera fails the completer with OperationCanceledException and
                // leaves all focus state unchanged.
                if (focusHandler.active) {
                    Rect cropRegion = focusHandler.cameraControl.zoomHelper.impl.getCropSensorRegion();
                    Rational rational;
                    // Without a preview ratio, the crop region's own width and height are used;
                    // for example, a 4000x3000 crop region gives a 4:3 ratio.
                    if (focusHandler.previewAspectRatio != null) {
                        rational = focusHandler.previewAspectRatio;
                    } else {
                        Rect defaultRegion = focusHandler.cameraControl.zoomHelper.impl.getCropSensorRegion();
                        rational = new Rational(defaultRegion.width(), defaultRegion.height());
                    }
                    List<MeteringPoint> meteringPointsAf = focusMeteringAction.getMeteringPointsAf();
                    // A max-regions value that the characteristics do not report counts as 0. The
                    // last argument is 1, 2 or 4 for AF, AE and AWB respectively.
                    Integer maxAfRegions = (Integer) focusHandler.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                    List afRectangles = focusHandler.getMeteringRectangles(meteringPointsAf, maxAfRegions == null ? 0 : maxAfRegions.intValue(), rational, cropRegion, 1);
                    List<MeteringPoint> meteringPointsAe = focusMeteringAction.getMeteringPointsAe();
                    Integer maxAeRegions = (Integer) focusHandler.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                    List aeRectangles = focusHandler.getMeteringRectangles(meteringPointsAe, maxAeRegions == null ? 0 : maxAeRegions.intValue(), rational, cropRegion, 2);
                    List<MeteringPoint> meteringPointsAwb = focusMeteringAction.getMeteringPointsAwb();
                    Integer maxAwbRegions = (Integer) focusHandler.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                    List awbRectangles = focusHandler.getMeteringRectangles(meteringPointsAwb, maxAwbRegions == null ? 0 : maxAwbRegions.intValue(), rational, cropRegion, 4);
                    // If no kind of metering point yields a rectangle, the request fails with
                    // IllegalArgumentException before any running action is touched.
                    if (afRectangles.isEmpty() && aeRectangles.isEmpty() && awbRectangles.isEmpty()) {
                        completer.setException(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
                        return;
                    }
                    // A running action and a running cancel are each failed with
                    // OperationCanceledException and their listeners removed before this action
                    // takes over, so earlier callers' futures are settled.
                    focusHandler.cameraControl.removeSessionListener(focusHandler.focusListener);
                    FutureCompleter runningAction = focusHandler.runningActionCompleter;
                    if (runningAction != null) {
                        runningAction.setException(new CameraControl.OperationCanceledException("Cancelled by another startFocusAndMetering()"));
                        focusHandler.runningActionCompleter = null;
                    }
                    focusHandler.cameraControl.removeSessionListener(focusHandler.cancelListener);
                    FutureCompleter runningCancel = focusHandler.runningCancelCompleter;
                    if (runningCancel != null) {
                        runningCancel.setException(new CameraControl.OperationCanceledException("Cancelled by another startFocusAndMetering()"));
                        focusHandler.runningCancelCompleter = null;
                    }
                    Future autoCancel = focusHandler.autoCancelHandle;
                    if (autoCancel != null) {
                        autoCancel.cancel(true);
                        focusHandler.autoCancelHandle = null;
                    }
                    focusHandler.runningActionCompleter = completer;
                    MeteringRectangle[] emptyRectangles = FocusMeteringHandler.EMPTY_RECTANGLES;
                    // toArray with the shared empty array allocates a new array of the right type
                    // and length for each list.
                    MeteringRectangle[] afRects = (MeteringRectangle[]) afRectangles.toArray(emptyRectangles);
                    MeteringRectangle[] aeRects = (MeteringRectangle[]) aeRectangles.toArray(emptyRectangles);
                    MeteringRectangle[] awbRects = (MeteringRectangle[]) awbRectangles.toArray(emptyRectangles);
                    ScheduledExecutorService scheduledExecutorService = focusHandler.scheduler;
                    CameraControlCore cameraControl = focusHandler.cameraControl;
                    cameraControl.removeSessionListener(focusHandler.focusListener);
                    Future pendingAutoCancel = focusHandler.autoCancelHandle;
                    if (pendingAutoCancel != null) {
                        pendingAutoCancel.cancel(true);
                        focusHandler.autoCancelHandle = null;
                    }
                    Future focusTimeout = focusHandler.focusTimeoutHandle;
                    if (focusTimeout != null) {
                        focusTimeout.cancel(true);
                        focusHandler.focusTimeoutHandle = null;
                    }
                    focusHandler.afRects = afRects;
                    focusHandler.aeRects = aeRects;
                    focusHandler.awbRects = awbRects;
                    long sessionUpdateId;
                    // With AF rectangles, auto mode is entered with focus still pending, and
                    // autofocus is triggered after the session config update. Without them, focus
                    // counts as completed but not successful, and nothing is triggered.
                    if (afRects.length > 0) {
                        focusHandler.inAfAutoMode = true;
                        focusHandler.focusCompleted = false;
                        focusHandler.focusSuccessful = false;
                        // The id returned by this synchronous session update is passed to the new
                        // FocusResultListener below.
                        sessionUpdateId = cameraControl.updateSessionConfigSynchronous();
                        focusHandler.triggerAutoFocus(true);
                    } else {
                        focusHandler.inAfAutoMode = false;
                        focusHandler.focusCompleted = true;
                        focusHandler.focusSuccessful = false;
                        sessionUpdateId = cameraControl.updateSessionConfigSynchronous();
                    }
                    focusHandler.afState = 0;
                    boolean autoFocusSupported = cameraControl.getSupportedAfMode(1) == 1;
                    focusHandler.focusListener = new FocusResultListener(focusHandler, autoFocusSupported, sessionUpdateId);
                    cameraControl.addSessionListener(focusHandler.focusListener);
                    // The counter grows by one for each action that reaches this point, and both
                    // the 5000 ms timeout task and the optional auto-cancel task carry the new id;
                    // for example, a counter at 3 gives id 4 to both tasks.
                    long timeoutId = focusHandler.focusTimeoutCounter + 1L;
                    focusHandler.focusTimeoutCounter = timeoutId;
                    FocusTimeoutTask timeoutTask = new FocusTimeoutTask(0, timeoutId, focusHandler);
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    focusHandler.focusTimeoutHandle = scheduledExecutorService.schedule(timeoutTask, 5000L, unit);
                    // Auto-cancel is scheduled only when the action enables it, after the action's
                    // own duration in milliseconds.
                    if (focusMeteringAction.isAutoCancelEnabled()) {
                        focusHandler.autoCancelHandle = scheduledExecutorService.schedule(new FocusTimeoutTask(1, timeoutId, focusHandler),
                                focusMeteringAction.getAutoCancelDurationInMillis(), unit);
                        return;
                    }
                    return;
                }
                completer.setException(new CameraControl.OperationCanceledException("Camera is not active."));
                return;
            }
            case 26: {
                SessionStateForwarder forwarder = (SessionStateForwarder) this.target;
                CameraCaptureSession cameraCaptureSession = (CameraCaptureSession) this.argument;
                // Relays the prepared surface and its capture session to the wrapped delegate.
                forwarder.delegate.onSurfacePrepared(cameraCaptureSession, (Surface) this.extra);
                return;
            }
            default: {
                // Any opcode not matched above lands here, not only 27. After logging, the
                // finished request's future is removed from the monitor's task list.
                RequestMonitor monitor = (RequestMonitor) this.target;
                MonitoredRequest request = (MonitoredRequest) this.argument;
                ListenableFuture pendingResult = (ListenableFuture) this.extra;
                Log.d("RequestMonitor", "RequestListener " + request + " done " + monitor);
                monitor.requestTasks.remove(pendingResult);
                return;
            }
        }
    }
}
