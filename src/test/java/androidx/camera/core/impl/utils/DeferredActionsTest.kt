/*
 * Robolectric tests that each run one runnable built with a_2 from a numeric kind and its
 * arguments, then judge it by its visible effect. The effects covered are queue acceptance, serial
 * execution after a failure, the audio source's provider and release, error filtering, JavaScript
 * channel messages, plugin calls to Dart and observer delivery. Refusals are checked through the
 * messages ShadowLog has captured.
 */
package androidx.camera.core.impl.utils

import androidx.camera.core.impl.Observable
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Consumer
import androidx.lifecycle.RunnableQueue
import audio.AudioSource
import audio.AudioSourceAccessException
import audio.AudioStreamImpl
import audio.BufferedAudioStream
import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandler
import com.ixrevan.sns.core.data.listener.SNSEvent
import com.ixrevan.sns.core.data.model.SNSException
import encoder.ObserverRegistry
import executors.SerialExecutor
import handlers.TaggedHandler
import io.flutter.plugin.common.MethodChannel
import media.StateValue
import messaging.MessageSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import webview.ApiRegistrar
import webview.InstanceRegistry
import webview.JavaScriptChannel
import webview.JavaScriptChannelApi
import java.io.IOException
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class DeferredActionsTest {

    /**
     * True when any message logged during the test, under any tag, equals the text exactly.
     */
    private fun reported(message: String) = ShadowLog.getLogs().any { it.msg == message }

    @Test
    fun dispatchQueueRunsAcceptedAndReportsRefusedRunnables() {
        val ran = mutableListOf<String>()
        // A queue of capacity one that still has room accepts the runnable, and it runs. The full
        // queue below refuses the second runnable, and a log line reports the refusal.
        a_2(RunnableQueue(ArrayBlockingQueue(1)), Runnable { ran += "accepted" }, 3).run()
        val full = RunnableQueue(ArrayBlockingQueue<Runnable>(1).apply { add(Runnable {}) })
        a_2(full, Runnable { ran += "refused" }, 3).run()

        assertEquals(listOf("accepted"), ran)
        assertTrue(reported("cannot enqueue any more runnables"))
    }

    @Test
    fun finisherHandsOverTheNextTaskAfterOneThrows() {
        val handedOver = ArrayDeque<Runnable>()
        // The serial executor hands each task to the deque instead of running it, so the test
        // decides when each task runs.
        val serial = SerialExecutor { handedOver.add(it) }
        var ran = false
        serial.execute { throw IllegalStateException("task failed") }
        serial.execute { ran = true }

        // The first task's exception escapes its run, yet the next task was still handed over, as
        // the second removeFirst proves.
        assertThrows(IllegalStateException::class.java) { handedOver.removeFirst().run() }
        handedOver.removeFirst().run()
        assertTrue(ran)
    }

    @Test
    fun audioSourceTakesAProviderOnlyBeforeRelease() {
        val source = AudioSource()
        val provider = ObserverRegistry()
        a_2(17, source, provider).run()
        assertSame(provider, source.bufferProvider)

        // Once the source is released, it ignores a new provider and logs that it is released.
        source.state = AudioSource.RELEASED
        a_2(17, source, ObserverRegistry()).run()
        assertSame(provider, source.bufferProvider)
        assertTrue(reported("AudioSource is released"))
    }

    @Test
    fun audioSourceReleaseTellsTheCompleter() {
        val stream = BufferedAudioStream(AudioStreamImpl(null)).apply { executor = Executor { it.run() } }
        val source = AudioSource().apply { state = AudioSource.STARTED; bufferProvider = ObserverRegistry(); this.stream = stream }
        // The getFuture lambda runs the release with the adapter's completer. The future resolves
        // to null, and the source ends released, with no provider and with its stream released.
        val released = CallbackToFutureAdapter.getFuture<Any?> { a_2(18, source, it).run(); "release" }

        assertNull(released.get())
        assertEquals(AudioSource.RELEASED, source.state)
        assertNull(source.bufferProvider)
        assertTrue(stream.stream.released.get())
        // A source without its stream fails mid-release: the completer gets the error.
        val failed = CallbackToFutureAdapter.getFuture<Any?> { a_2(18, AudioSource(), it).run(); "release" }
        assertThrows(ExecutionException::class.java) { failed.get() }
    }

    @Test
    fun onlyAudioSourceAccessErrorsReachTheRecorder() {
        val passed = mutableListOf<Throwable>()
        // The handler wraps a consumer. Only an AudioSourceAccessException gets through to it; the
        // IllegalStateException is dropped.
        val callback = TaggedHandler(0, Consumer<Throwable> { passed += it }, null)
        val accessError = AudioSourceAccessException()
        a_2(20, callback, accessError).run()
        a_2(20, callback, IllegalStateException()).run()

        assertEquals(listOf<Throwable>(accessError), passed)
    }

    @Test
    fun javaScriptChannelMessageGoesOnlyForARegisteredChannel() {
        val sent = mutableListOf<Pair<String, Any?>>()
        val instances = InstanceRegistry()
        // The channel sends through a registrar whose sender records each channel name and
        // message.
        val channel = JavaScriptChannel(JavaScriptChannelApi(ApiRegistrar(MessageSender { name, message, _ -> sent += name to message }, instances)))
        // Before the channel is registered as a host-created instance, posting sends nothing.
        a_2(23, channel, "hello").run()
        assertTrue(sent.isEmpty())

        instances.addHostCreatedInstance(channel)
        a_2(23, channel, "hello").run()
        // Once registered, the message goes out on the postMessage channel with the channel
        // instance and the text as its arguments.
        assertEquals("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage" to listOf(channel, "hello"), sent.single())
    }

    @Test
    fun pluginSendsErrorsAndEventsToDart() {
        val calls = mutableListOf<Any?>()
        val handler = MethodCallHandler(MethodChannel({ _, message, _ -> calls += message }, "sns"))
        // The network error is expected as an onError call carrying the exception's kind and
        // message. The event becomes an onEvent call carrying its type and payload.
        a_2(6, handler, SNSException.Network(IOException("offline"))).run()
        a_2(7, SNSEvent("stepCompleted", mapOf("step" to "SELFIE")), handler).run()

        assertEquals(
            listOf(
                listOf("onError", mapOf("exception" to "Network", "message" to "offline")),
                listOf("onEvent", mapOf("eventType" to "stepCompleted", "payload" to mapOf("step" to "SELFIE"))),
            ),
            calls,
        )
    }

    @Test
    fun observersGetNewDataUntilRemoved() {
        val seen = mutableListOf<StateValue>()
        val observer = object : Observable.Observer<StateValue> {
            override fun onNewData(value: StateValue) {
                seen += value
            }

            override fun onError(t: Throwable) = Unit
        }
        // The observer is registered with a direct executor, so each notification lands before the
        // next line runs.
        val registry = ObserverRegistry().apply { observers[observer] = Executor { it.run() } }
        // Kind 27 notifies through the registry's single entry, and kind 29 calls the observer
        // directly. Kind 28 then removes the observer from the registry.
        a_2(27, registry.observers.entries.single(), StateValue.ACTIVE).run()
        a_2(29, observer, StateValue.INACTIVE).run()
        a_2(28, registry, observer).run()

        assertEquals(listOf(StateValue.ACTIVE, StateValue.INACTIVE), seen)
        assertTrue(registry.observers.isEmpty())
    }
}
