/*
 * Robolectric tests that run TaskDispatcher with a target, an argument, an extra value and an
 * opcode, one test per area. The areas are camera processing, fragment effects, the plugin
 * channel, emoji font loading, video surface requests, audio, webview callbacks, encoder events,
 * observers, surface views, HTTP callbacks, focus metering and camera callbacks. Each test builds
 * real or shadowed platform objects, runs the dispatcher synchronously on the test thread and
 * asserts on the state left in its targets. Futures come from completer(), which captures the
 * FutureCompleter handed to the resolver, so a test can pass the completer in and then read the
 * CompleterFuture it resolves.
 */
package androidx.camera.core.processing

import adapters.FutureAdapters
import android.content.*
import android.content.pm.*
import android.graphics.*
import android.hardware.camera2.*
import android.media.*
import android.util.Size
import android.view.*
import android.webkit.*
import android.widget.FrameLayout
import androidx.camera.core.*
import androidx.camera.core.impl.*
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
import androidx.concurrent.futures.ResolvableFuture
import androidx.core.app.SharedElementCallback
import androidx.emoji2.text.*
import androidx.fragment.app.*
import audio.*
import callbacks.TaggedCallback
import camera2.*
import capturesession.SessionStateForwarder
import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandler
import com.ixrevan.idensic.mobile.sdk.plugin.bridge.SNSPluginRemoteMethodBridge
import com.ixrevan.sns.core.data.model.SNSSDKState
import dispatch.CallbackForwarder
import encoder.*
import futures.*
import handlers.TaggedHandler
import http.DispatchedCall
import io.flutter.plugin.common.MethodChannel
import media.*
import messaging.MessageSender
import okhttp3.ResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import preview.SurfaceViewHost
import quirks.QuirkRegistry
import retrofit2.*
import retrofit2.http.GET
import video.*
import webview.*
import java.io.IOException
import java.lang.reflect.Proxy
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.AbstractMap
import java.util.concurrent.*
import java.util.concurrent.atomic.*
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class TaskDispatcherTest {
    /**
     * The Robolectric application context, used for views, package lookups and surface views.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Runs each task at once on the caller's thread, so its effects are visible as soon as run
     * returns.
     */
    private val direct = Executor { it.run() }

    /**
     * Takes its arguments in the order target, argument, extra, opcode and runs the dispatcher
     * synchronously.
     */
    private fun run(target: Any?, argument: Any?, extra: Any?, opcode: Int) = TaskDispatcher(target, argument, extra, opcode).run()

    /**
     * Returns the completer given to the resolver together with the future; the resolver returns
     * null as its tag. The resolver must have run before the pair is built, because reading an
     * unset lateinit throws.
     */
    private fun completer(): Pair<FutureCompleter, CompleterFuture> {
        lateinit var completer: FutureCompleter
        return FutureAdapters.getFuture { completer = it; null }.let { completer to it }
    }

    /**
     * Expects get to fail with ExecutionException and returns the throwable that the future was
     * failed with.
     */
    private fun failure(future: CompleterFuture) = assertThrows(ExecutionException::class.java) { future.get() }.cause

    @Test
    fun cameraProcessing() {
        val ran = mutableListOf<String>()
        val task = Runnable { ran += "task" }
        val onFailure = Runnable { ran += "failure" }
        val single = DefaultSurfaceProcessor()
        val dual = DualSurfaceProcessor()
        // Opcode 0 runs on the single processor and opcode 3 on the dual one. Both run the task
        // while the processor is not released, and run the failure callback once it is.
        run(single, task, onFailure, 0)
        run(dual, task, onFailure, 3)
        single.released = true
        dual.released = true
        run(single, task, onFailure, 0)
        run(dual, task, onFailure, 3)
        assertEquals(listOf("task", "task", "failure", "failure"), ran)

        val request = object : ImageProcessor.Request {}
        val response = object : ImageProcessor.Response {}
        val (done, doneFuture) = completer()
        // Opcode 1 resolves the completer with the processor's response, or fails it with the
        // exception the processor throws.
        run(InternalImageProcessor { response }, request, done, 1)
        assertSame(response, doneFuture.get())
        val (failed, failedFuture) = completer()
        run(InternalImageProcessor { throw IOException("bad frame") }, request, failed, 1)
        assertEquals("bad frame", failure(failedFuture)?.message)

        var sent: Any? = null
        val input = SurfaceEdge()
        val output = AbstractMap.SimpleEntry("preview", SurfaceEdge())
        // Opcode 2 hands the input edge and the output entry to the node's callback unchanged.
        run(SurfaceProcessorNode { edge, entry -> sent = edge to entry }, input, output, 2)
        assertEquals(input to output, sent)
    }

    @Test
    fun fragmentEffects() {
        var ended: View? = null
        val container = object : FrameLayout(context) {
            // Records which view the container ended a transition for, after the normal handling.
            override fun endViewTransition(view: View) = super.endViewTransition(view).also { ended = view }
        }
        val view = View(context)
        val operation = EffectsOperation(TransitionFragment())
        val first = OperationEffect(operation)
        val second = OperationEffect(operation)
        // Two effects share one operation. The first ends the view transition but leaves the
        // operation incomplete; the operation completes only after the second.
        run(container, view, first, 4)
        assertSame(view, ended)
        assertFalse(operation.isComplete)
        run(container, view, second, 4)
        assertTrue(operation.isComplete)

        val asked = mutableListOf<TransitionFragment>()
        fun fragment() = object : TransitionFragment() {
            override fun getEnterTransitionCallback(): SharedElementCallback? = super.getEnterTransitionCallback().also { asked += this }
        }
        val entering = EffectsOperation(fragment())
        val leaving = EffectsOperation(fragment())
        // Opcode 5 asks the leaving fragment for its enter transition callback when the info flag
        // is true, and the entering fragment when it is false.
        run(entering, leaving, TransitionInfo(true), 5)
        run(entering, leaving, TransitionInfo(false), 5)
        assertEquals(listOf(leaving.fragment, entering.fragment), asked)
    }

    @Test
    fun flutterPlugin() {
        val sent = mutableListOf<Pair<String, Any?>>()
        val messenger = MessageSender { channel, message, _ -> sent += channel to message }
        // Opcode 6 reports a state change as onStatusChanged with the new and previous status
        // names. Opcode 7 forwards a method name and its arguments on the bridge channel.
        run(MethodCallHandler(MethodChannel(messenger, "sdk")), SNSSDKState.Ready, SNSSDKState.Initial, 6)
        run(SNSPluginRemoteMethodBridge(MethodChannel(messenger, "bridge")), "getAccessToken", mapOf("reason" to "expired"), 7)
        val state = mapOf("newStatus" to "Ready", "prevStatus" to "Initial")
        assertEquals(listOf("sdk" to listOf("onStatusChanged", state), "bridge" to listOf("getAccessToken", mapOf("reason" to "expired"))), sent)
    }

    /**
     * Records the failure and the name of the thread it was reported on; a successful load does
     * nothing.
     */
    private class LoadCallback : EmojiCompat.MetadataRepoLoaderCallback() {
        var failure: Throwable? = null
        var thread: String? = null
        override fun onLoaded(metadataRepo: MetadataRepo) = Unit
        override fun onFailed(throwable: Throwable?) {
            failure = throwable
            thread = Thread.currentThread().name
        }
    }

    /**
     * A one-thread pool whose thread is named, so the test can tell where the callback ran.
     */
    private fun pool() = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue()) { Thread(it, "emoji-pool") }

    @Test
    fun emojiFontLoading() {
        val noProvider = LoadCallback()
        val firstPool = pool()
        // With no font provider installed, the load fails at once with a message, and the pool is
        // shut down.
        run(TaggedCallback(0, context), noProvider, firstPool, 8)
        assertEquals("EmojiCompat font provider not available on this device.", noProvider.failure?.message)
        assertTrue(firstPool.isShutdown)

        // Installs a system package that exposes a provider answering the emoji font intent, so
        // the lookup finds a provider.
        val app = ApplicationInfo().apply { packageName = "com.fonts"; flags = ApplicationInfo.FLAG_SYSTEM }
        val packages = shadowOf(context.packageManager)
        packages.installPackage(PackageInfo().apply { packageName = "com.fonts"; signatures = arrayOf(Signature("0102")); applicationInfo = app })
        packages.addOrUpdateProvider(ProviderInfo().apply { packageName = "com.fonts"; name = "Fonts"; authority = "com.fonts"; applicationInfo = app })
        packages.addIntentFilterForProvider(ComponentName("com.fonts", "Fonts"), IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"))
        val loading = LoadCallback()
        val secondPool = pool()
        run(TaggedCallback(0, context), loading, secondPool, 8)
        // Here the load runs on the pool, and awaitTermination waits up to five seconds for the
        // pool to finish. The test only requires that a failure was reported on the pool's thread.
        assertTrue(secondPool.awaitTermination(5, TimeUnit.SECONDS))
        assertTrue(loading.failure != null)
        assertEquals("emoji-pool", loading.thread)
    }

    @Test
    fun videoSurfaceRequests() {
        var factoryFails = false
        val encoder = EncoderCore("video", null)
        // The encoder factory returns the shared encoder until factoryFails is set, and throws
        // after that; both executors run inline.
        val recorder = VideoRecorder({ _, _, _ -> if (factoryFails) throw IOException() else encoder }, direct, direct, MediaSettings(), EncoderProfileSet())
        val first = SurfaceRequest(Size(640, 480))
        // Opcode 9 sets up an encoder session for the request, leaving the session READY and the
        // recorder's video encoder set.
        run(recorder, first, Timebase.UPTIME, 9)
        val firstSession = recorder.encoderSession
        assertEquals(listOf(first, EncoderSession.READY, encoder), listOf(firstSession.surfaceRequest, firstSession.state, recorder.videoEncoder))
        // Handling the same request again keeps the existing session.
        run(RecorderSurfaceHandler(recorder), first, Timebase.UPTIME, 10)
        assertSame(firstSession, recorder.encoderSession)

        val second = SurfaceRequest(Size(1280, 720))
        // A new request replaces the session and marks the earlier request serviced.
        run(recorder, second, Timebase.REALTIME, 9)
        assertTrue(first.isServiced)
        assertSame(second, recorder.encoderSession.surfaceRequest)

        factoryFails = true
        val third = SurfaceRequest(Size(320, 240))
        // When the factory throws, the session still takes the new request but ends RELEASED.
        run(RecorderSurfaceHandler(recorder), third, Timebase.UPTIME, 10)
        assertSame(third, recorder.encoderSession.surfaceRequest)
        assertEquals(EncoderSession.RELEASED, recorder.encoderSession.state)

        val builder = SessionConfig.Builder()
        val callback = SurfaceUpdateCallback()
        builder.addCameraCaptureCallback(callback)
        val cancelled = AtomicBoolean()
        var offMain: Throwable? = null
        // Run off the main thread, opcode 11 throws IllegalStateException and leaves the flag
        // unset. On the test's main thread it sets the flag and removes the callback from the
        // builder, so removing the callback again returns false.
        thread { offMain = runCatching { run(cancelled, builder, callback, 11) }.exceptionOrNull() }.join()
        assertTrue(offMain is IllegalStateException && !cancelled.get())
        run(cancelled, builder, callback, 11)
        assertTrue(cancelled.get())
        assertFalse(builder.removeCameraCaptureCallback(callback))
    }

    @Test
    fun audioCallbacks() {
        val source = AudioSource()
        val callback = TaggedHandler(0, null, null)
        // Opcode 12 sets the callback only before the source starts. After that the callback is
        // refused, and an ErrorReporter log line says so.
        run(source, direct, callback, 12)
        assertSame(callback, source.callback)
        source.state = AudioSource.STARTED
        run(source, direct, TaggedHandler(0, null, null), 12)
        assertSame(callback, source.callback)
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").single().msg.contains("before the audio source is started"))

        val stream = AudioStreamImpl(AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096))
        val streamCallback = TaggedCallback(0, null)
        // Opcode 13 stores the callback and the executor. A second call swaps the executor but
        // keeps the recording callback object made the first time.
        run(BufferedAudioStream(stream), streamCallback, direct, 13)
        val adapter = stream.recordingCallback
        val later = Executor { }
        run(BufferedAudioStream(stream), streamCallback, later, 13)
        assertSame(streamCallback, stream.callback)
        assertSame(later, stream.callbackExecutor)
        assertSame(adapter, stream.recordingCallback)
        stream.started.set(true)
        // Once the stream has started, setting a callback throws.
        assertThrows(IllegalStateException::class.java) { run(BufferedAudioStream(stream), streamCallback, direct, 13) }
    }

    @Test
    fun webviewCallbacks() {
        val sent = mutableListOf<Pair<String, Any?>>()
        val instances = InstanceRegistry()
        // The proxy's API records each message it sends. Nothing is sent until the client is a
        // registered host-created instance.
        val client = WebViewClientProxy(WebViewClientApi(ApiRegistrar({ channel, message, _ -> sent += channel to message }, instances)))
        val view = WebView(context)
        val certRequest = object : ClientCertRequest() {
            override fun getKeyTypes() = null
            override fun getPrincipals() = null
            override fun getHost() = "bank"
            override fun getPort() = 443
            override fun proceed(key: PrivateKey?, chain: Array<out X509Certificate>?) = Unit
            override fun ignore() = Unit
            override fun cancel() = Unit
        }
        // A dynamic WebResourceRequest whose only working method is equals, which compares by
        // identity, so the recorded arguments compare equal. Every other method returns null.
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { p, m, a -> if (m.name == "equals") p === a[0] else null }
        run(client, view, certRequest, 14)
        run(client, view, request, 15)
        assertTrue(sent.isEmpty())

        instances.addHostCreatedInstance(client)
        run(client, view, certRequest, 14)
        run(client, view, request, 15)
        val api = "dev.flutter.pigeon.webview_flutter_android.WebViewClient."
        // Opcode 14 sends onReceivedClientCertRequest and opcode 15 sends requestLoading, each
        // with the client, the view and the request as arguments.
        assertEquals(listOf("${api}onReceivedClientCertRequest" to listOf(client, view, certRequest), "${api}requestLoading" to listOf(client, view, request)), sent)
    }

    /**
     * Builds an EncoderCore around a shadowed AVC encoder, with either surface or buffer input,
     * and sets it to the given state.
     */
    private fun encoder(state: Int, surface: Boolean = true) = EncoderCore("video", run {
        ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(64, 64) { _, _ -> })
        MediaCodec.createEncoderByType("video/avc")
    }).also {
        it.input = if (surface) SurfaceEncoderInput(it) else EncoderInput(it)
        it.state = state
    }

    @Test
    fun encoderEvents() {
        val events = mutableListOf<Any>()
        val sink = EncoderEventSink { events += it }
        val cause = IOException("codec died")
        // The four-argument form delivers an EncoderError carrying the cause to the sink.
        TaskDispatcher(sink, 0, "Encoder error", cause).run()
        assertSame(cause, (events.single() as EncoderError).cause)

        val running = encoder(EncoderCore.STARTED)
        // Opcode 19 posts to the sink only while the encoder is started. A running encoder
        // delivers 1, a rejecting executor is logged and the post dropped, and an encoder in error
        // delivers nothing.
        run(running.input, direct, sink, 19)
        run(running.input, Executor { throw RejectedExecutionException() }, sink, 19)
        run(encoder(EncoderCore.ERROR).input, direct, sink, 19)
        assertEquals(listOf(events[0], 1), events)
        assertEquals("Unable to post to the supplied executor.", ShadowLog.getLogsForTag("video").single().msg)

        val flushed = mutableListOf<Boolean>()
        // Runs the three-argument form and returns the encoder's state afterwards; the runnable
        // records whether the codec was flushed by the time it ran.
        fun stop(encoder: EncoderCore) = encoder.also { TaskDispatcher(it, arrayListOf<Any>(), Runnable { flushed += it.codecFlushed }).run() }.state
        // State 6 ends PAUSED with a flush, and state 5 with buffer input ends STARTED without
        // one. With the quirk registered, a started encoder returns to CONFIGURED, and a pending
        // release ends RELEASED.
        assertEquals(EncoderCore.PAUSED, stop(encoder(6)))
        assertEquals(EncoderCore.STARTED, stop(encoder(5, surface = false)))
        QuirkRegistry.quirks[StopCodecAfterSurfaceRemovalCrashMediaServerQuirk::class.java] = StopCodecAfterSurfaceRemovalCrashMediaServerQuirk()
        assertEquals(EncoderCore.CONFIGURED, stop(encoder(EncoderCore.STARTED)))
        assertEquals(EncoderCore.RELEASED, stop(encoder(EncoderCore.PENDING_RELEASE)))
        // The quirk registry is global, so it is cleared to leave other tests unaffected.
        QuirkRegistry.quirks.clear()
        assertEquals(listOf(true, false, false, false), flushed)
    }

    @Test
    fun observers() {
        val registry = ObserverRegistry().apply { state = StateValue.ACTIVE }
        val received = mutableListOf<Any?>()
        val observer = object : Observable.Observer<Any?> {
            override fun onNewData(value: Any?) = Unit.also { received += value }
            override fun onError(t: Throwable) = Unit
        }
        val later = mutableListOf<Runnable>()
        // Opcode 18 replaces the observer's executor, so after the second call only the direct
        // executor is mapped. The current ACTIVE state is sent on each add: the deferring executor
        // holds one pending delivery, and the direct one delivers at once.
        run(registry, observer, Executor { later += it }, 18)
        run(registry, observer, direct, 18)
        assertEquals(mapOf(observer to direct), registry.observers)
        assertEquals(listOf(StateValue.ACTIVE), received)
        assertEquals(1, later.size)
    }

    @Test
    fun surfaceView() {
        var fixedSize: Size? = null
        // Delegates to a real holder but records the fixed size that is requested.
        val holder = object : SurfaceHolder by SurfaceView(context).holder {
            override fun setFixedSize(width: Int, height: Int) = Unit.also { fixedSize = Size(width, height) }
        }
        val host = SurfaceViewHost(object : SurfaceView(context) {
            override fun getHolder() = holder
        })
        val earlier = SurfaceRequest(Size(640, 480))
        host.surfaceCallback.surfaceRequest = earlier
        val request = SurfaceRequest(Size(1920, 1080))
        // Opcode 20 marks the earlier request serviced, stores the new request and sizes the
        // holder to its resolution.
        run(host, request, null, 20)
        assertTrue(earlier.isServiced && !request.isServiced)
        assertSame(request, host.surfaceCallback.surfaceRequest)
        assertEquals(Size(1920, 1080), fixedSize)

        // With an invalidate pending, the new request is invalidated instead, and the stored
        // request stays.
        host.surfaceCallback.invalidatePending = true
        val invalidated = SurfaceRequest(Size(1280, 720))
        run(host, invalidated, null, 20)
        assertTrue(invalidated.isInvalidated && !host.surfaceCallback.invalidatePending)
        assertSame(request, host.surfaceCallback.surfaceRequest)
    }

    interface Api {
        @GET("status")
        fun status(): Call<ResponseBody>
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun httpCallbacks() {
        // Retrofit builds a real call to a local address; the call is never executed, only
        // cancelled.
        val delegate = Retrofit.Builder().baseUrl("http://localhost/").build().create(Api::class.java).status() as Call<Any>
        val call = DispatchedCall(direct, delegate)
        val results = mutableListOf<Pair<Call<Any>, Any?>>()
        val forwarder = CallbackForwarder(call, object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) = Unit.also { results += call to response }
            override fun onFailure(call: Call<Any>, t: Throwable) = Unit.also { results += call to t }
        })
        val response = Response.success<Any>("ok")
        val error = IOException("offline")
        // The callbacks are fed directly, and each result names the wrapper call, not the
        // delegate.
        forwarder.onResponse(delegate, response)
        forwarder.onFailure(delegate, error)
        // After cancel, even a successful response reaches onFailure, as an IOException with the
        // message Canceled.
        call.cancel()
        forwarder.onResponse(delegate, response)
        assertEquals(listOf(call to response, call to error), results.take(2))
        assertSame(call, results[2].first)
        assertEquals("Canceled", (results[2].second as IOException).message)
    }

    /**
     * The characteristics allow one AF region, one AE region and one AF mode, and the supplied
     * rectangle is 4000 by 3000.
     */
    private fun cameraControl() = CameraControlCore(ShadowCameraCharacteristics.newCameraCharacteristics().also {
        shadowOf(it).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1)
        shadowOf(it).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1)
        shadowOf(it).set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, intArrayOf(1))
    }) { Rect(0, 0, 4000, 3000) }

    @Test
    fun focusAndMetering() {
        val control = cameraControl()
        val scheduler = ScheduledThreadPoolExecutor(1)
        val handler = FocusMeteringHandler(control, scheduler)
        val centre = listOf(MeteringPoint(0.5f, 0.5f, 0.1f))
        val action = FocusMeteringAction(centre, centre, centre, 3000)
        val (inactive, inactiveFuture) = completer()
        // A handler that is not active fails the request with OperationCanceledException.
        run(handler, inactive, action, 25)
        assertTrue(failure(inactiveFuture) is CameraControl.OperationCanceledException)

        handler.active = true
        val outside = listOf(MeteringPoint(1.5f, 0.5f, 0.1f))
        val (unsupported, unsupportedFuture) = completer()
        // Points outside the 0 to 1 range leave no usable region, so the request fails with
        // IllegalArgumentException.
        run(handler, unsupported, FocusMeteringAction(outside, outside, outside, 0), 25)
        assertTrue(failure(unsupportedFuture) is IllegalArgumentException)

        val (running, runningFuture) = completer()
        val (cancelling, cancellingFuture) = completer()
        // The pending action and cancel completers are both cancelled when a new action starts,
        // and the new completer becomes the running one.
        handler.runningActionCompleter = running
        handler.runningCancelCompleter = cancelling
        val (next, _) = completer()
        run(handler, next, action, 25)
        assertTrue(listOf(runningFuture, cancellingFuture).all { failure(it) is CameraControl.OperationCanceledException })
        assertSame(next, handler.runningActionCompleter)
        // A point at 0.5, 0.5 with size 0.1 on the 4000 by 3000 rectangle gives a 400 by 300 box
        // centred on 2000, 1500, which spans 1800 to 2200 across and 1350 to 1650 down.
        assertEquals(Rect(1800, 1350, 2200, 1650), handler.afRects.single().rect)
        // One AE region results, and none for AWB, whose maximum is not set here.
        assertEquals(listOf(1, 0), listOf(handler.aeRects.size, handler.awbRects.size))
        assertTrue(handler.inAfAutoMode && handler.afTriggered && handler.focusListener in control.sessionListeners)
        // The focus timeout is expected within 4 to 5 seconds and the auto-cancel within the
        // action's 3000 ms, both already counting down.
        assertTrue((handler.focusTimeoutHandle as ScheduledFuture<*>).getDelay(TimeUnit.MILLISECONDS) in 4000..5000)
        assertTrue((handler.autoCancelHandle as ScheduledFuture<*>).getDelay(TimeUnit.MILLISECONDS) in 2000..3000)
        // shutdownNow drops the scheduled timeouts, so they cannot fire after the test.
        scheduler.shutdownNow()
    }

    @Test
    fun cameraCallbacksScreenFlashSessionAndRequestMonitor() {
        val control = cameraControl()
        val callback = object : CameraCaptureCallback() {}
        // Opcode 23 registers the capture callback together with its executor.
        run(control, direct, callback, 23)
        assertTrue(callback in control.captureCallbacks.callbacks)
        assertSame(direct, control.captureCallbacks.executors[callback])

        var applied: Pair<Long, Any?>? = null
        val listener = ImageCapture.ScreenFlashListener { }
        val (completer, future) = completer()
        val before = System.currentTimeMillis()
        // Opcode 24 applies the screen flash with an expiration three seconds from now and the
        // listener from the reference, then resolves the completer.
        run(ScreenFlashStep { expiration, flashListener -> applied = expiration to flashListener }, AtomicReference(listener), completer, 24)
        assertTrue(applied!!.first in before + 3000..System.currentTimeMillis() + 3000)
        assertSame(listener, applied!!.second)
        assertTrue(future.isDone)

        var prepared: Surface? = null
        val delegate = object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) = Unit
            override fun onConfigureFailed(session: CameraCaptureSession) = Unit
            override fun onSurfacePrepared(session: CameraCaptureSession, surface: Surface) = Unit.also { prepared = surface }
        }
        val surface = Surface(SurfaceTexture(1))
        // Opcode 26 forwards onSurfacePrepared to the delegate; the session object is created
        // through Robolectric's Shadow.newInstanceOf.
        run(SessionStateForwarder(delegate), Shadow.newInstanceOf("android.hardware.camera2.impl.CameraCaptureSessionImpl"), surface, 26)
        assertSame(surface, prepared)

        val monitor = RequestMonitor()
        val finished = ResolvableFuture.create<Any>()
        val pending = ResolvableFuture.create<Any>()
        monitor.requestTasks.addAll(listOf(finished, pending))
        // Opcode 27 removes the finished task from the monitor's list, leaving the pending one.
        run(monitor, MonitoredRequest(), finished, 27)
        assertEquals(listOf(pending), monitor.requestTasks)
    }
}
