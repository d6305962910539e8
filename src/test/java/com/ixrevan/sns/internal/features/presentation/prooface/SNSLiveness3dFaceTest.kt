/*
 * Exercises the 3D liveness face check. One test drives the full screen with a fake camera scene
 * and the stub backend. The others cover pieces in isolation: session initialisation, the face
 * segment sender's pacing, the verdict mapping, timeouts, back handling and error dialogs. A
 * shared SdkBackendStub serves strings and a liveness script needing three fragments. Its baseUrl
 * starts only when a test first reads it, and stop shuts it down and clears the fake scene after
 * each test. clock advances virtual time on the main looper, so timeouts such as 20 s or 60 ms are
 * checked to the millisecond without waiting.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.util.Size
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.camera.view.LifecycleCameraController
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.R
import com.ixrevan.sns.SdkStart
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.common.FinishResult
import com.ixrevan.sns.internal.core.common.TimeProvider
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetectorSettings
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.prooface.LivenessAnswer
import com.ixrevan.sns.internal.features.data.model.prooface.LivenessResult
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository.LivenessRepositoryResult
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository.LivenessRepositoryResult.Answer
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository.LivenessRepositoryResult.Started
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository.Session
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceViewModel.Intent
import com.ixrevan.sns.internal.features.presentation.prooface.session.FaceSegmentRemoteSource
import com.ixrevan.sns.internal.features.presentation.prooface.session.FaceSegmentSender
import com.ixrevan.sns.internal.features.presentation.prooface.session.FaceSegmentSender.ProcessingState
import com.ixrevan.sns.internal.features.presentation.prooface.session.ImageProxyConverter
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessSessionInit
import com.ixrevan.sns.internal.features.presentation.prooface.session.ProofaceSessionFactory
import com.ixrevan.sns.internal.features.presentation.prooface.session.SessionParams
import com.ixrevan.sns.internal.features.presentation.prooface.session.awaitFirst
import com.ixrevan.sns.stub.SdkBackendStub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class SNSLiveness3dFaceTest {

    private val backend = SdkBackendStub(SdkStart.TOKEN).apply {
        strings["sns_liveness_hint_recognized"] = "Hold still"
        // Scripts the stub's liveness session: three fragments are required, the answer is GREEN,
        // and liveness is not forced.
        liveness += mapOf("requiredFragments" to 3, "answer" to "GREEN", "forcedLiveness" to false)
    }

    /**
     * A start with key "key" and count 1, and a progress answer with no key or count whose value
     * is IGNORED; the init test shows init needs both, in that order.
     */
    private val started = Started(Session("key", 1, true, null))
    private val progress = Answer(Session(null, null, null, "IGNORED"))

    @After
    fun stop() {
        backend.stop()
        // The scene is set on the class rather than an instance, so it is cleared to keep one
        // test's frames out of the next.
        LifecycleCameraController.scene = null
    }

    /**
     * Advances the main looper's virtual clock by ms, running every task that falls due in that
     * span.
     */
    private fun clock(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Pulls a multipart field out of a recorded request: the quoted name, the blank line ending
     * the part headers, then the value up to the next CRLF; null when no such part exists, which
     * the calibration count relies on.
     */
    private fun part(request: RecordedRequest, name: String) =
        Regex("name=\"$name\"[\\s\\S]*?\r\n\r\n(.+)\r\n").find(request.body.snapshot().utf8())?.groupValues?.get(1)

    /** The view model as the screen's factory builds it, its liveness backend sending [results]; and its events. */
    private fun viewModel(vararg results: LivenessRepositoryResult): Pair<SNSLiveness3dFaceViewModel, List<BaseViewModel.Event>> {
        // Reading baseUrl here is what starts the stub backend.
        val core = CoreDependencies(RuntimeEnvironment.getApplication(), baseUrl, SdkStart.TOKEN)
        // Only connect is replaced, so the socket emits exactly the given results in order and
        // then completes.
        val repository = object : Liveness3dFaceRepository(core.networkClient, core.baseUrl) {
            override fun connect() = flowOf(*results)
        }
        val type = DocumentType("LIVENESS")
        // The face detector is passed as a lambda that builds a new FaceDetector on each call, and
        // ProofaceController as a constructor reference.
        val viewModel = SNSLiveness3dFaceViewModel(
            SavedStateHandle(), type, core.settingsRepository, core.commonRepository, core.dynamicRepository,
            ProofaceSessionFactory(repository, FaceDetector(), core, FaceDetectorSettings.Config()),
            ProofaceConfigLoader(core.commonRepository, type), ::ProofaceController, { FaceDetector() },
        )
        // Copy-on-write list, so the test can read events while the view model scope keeps
        // appending them.
        val events = CopyOnWriteArrayList<BaseViewModel.Event>()
        viewModel.events.onEach { events += it }.launchIn(viewModel.viewModelScope)
        return viewModel to events
    }

    /**
     * Lazy, so the stub only starts in tests that build a view model or otherwise read the URL.
     */
    private val baseUrl by lazy { backend.start() }

    @Test
    fun framesOfAFaceGetTheBackendsVerdictAndTheScreenFinishesWithIt() {
        // A grey 64x48 frame with a checkerboard of 4-pixel squares in its middle 32x24 area; for
        // example, (16,16) is dark because 4+4 is even, while (16,12) stays grey because 4+3 is
        // odd.
        LifecycleCameraController.scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.GRAY)
            for (x in 16 until 48) for (y in 12 until 36) if ((x / 4 + y / 4) % 2 == 0) setPixel(x, y, Color.DKGRAY)
        }
        val activity = SdkStart.launch(backend, Document(DocumentType("LIVENESS"))).get()
        SdkStart.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.sns_container) != null }
        (activity.supportFragmentManager.findFragmentById(R.id.sns_container) as SNSLiveness3dFaceFragment).forResult("liveness")
        var payload: Any? = null
        activity.supportFragmentManager.setFragmentResultListener("liveness", activity) { _, it -> payload = it.get(BaseFragment.KEY_PAYLOAD) }
        val shown = mutableSetOf<String>()
        // Each poll advances 50 ms and records every text in the container, so the short-lived
        // hint is caught; polling stops once the activity is finishing.
        SdkStart.idleUntil {
            clock(50)
            activity.findViewById<View>(R.id.sns_container)?.let { shown += SdkStart.texts(it) }
            activity.isFinishing
        }

        assertEquals(FinishResult.Done, payload)
        assertTrue(shown.contains("Hold still"))
        val segments = backend.requests.filter { it.path!!.endsWith("/segments") }
        // Exactly three segments, matching requiredFragments, each with face status OK, and only
        // one of them carries a calibration part.
        assertEquals(listOf("OK", "OK", "OK"), segments.map { part(it, "faceStatus") })
        assertEquals(1, segments.count { part(it, "calibration") != null })
    }

    @Test
    fun initNeedsTheStartWithAKeyAndFragmentsThenTheProgressEachInTime() {
        // Feeds the results to a fresh LivenessSessionInit before initialize runs, then checks
        // after 119 s of virtual time; if there is no result yet, it advances a further 121 s and
        // reads again.
        fun init(vararg results: LivenessRepositoryResult): Any? {
            val init = LivenessSessionInit()
            var result: Any? = null
            MainScope().launch {
                results.forEach { init.handleResult(it) }
                result = init.initialize()
            }
            clock(119_000)
            return result ?: clock(121_000).let { result }
        }
        // Only a start with a key and a positive count, followed by progress, succeeds:
        // Session("k", 2, true, null) yields SessionParams("k", false, 2). A missing key, a count
        // of 0, no progress, or progress alone each give Error.
        assertEquals(LivenessSessionInit.InitResult.Success(SessionParams("k", false, 2)), init(Started(Session("k", 2, true, null)), progress))
        assertEquals(LivenessSessionInit.InitResult.Error, init(Started(Session(null, 2, true, null)), progress))
        assertEquals(LivenessSessionInit.InitResult.Error, init(Started(Session("k", 0, null, null)), progress))
        assertEquals(LivenessSessionInit.InitResult.Error, init(Started(Session("k", 2, true, null))))
        assertEquals(LivenessSessionInit.InitResult.Error, init(progress))
    }

    @Test
    fun faceSegmentsGoAtMostOnePer200MsWithTheirProgressAndDebugSegmentsOnlyBeforeTheFirst() {
        var now = 0L
        val sent = CopyOnWriteArrayList<String>()
        val remote = object : FaceSegmentRemoteSource {
            override suspend fun analyze(bitmap: Bitmap, trackSize: Size, faceStatus: String, result: LivenessResult?) =
                faceStatus.also { sent += it }
        }
        // The fake clock reads now, and the remote records each face status it receives; 3 is the
        // fragment count, so progress steps by 1/3.
        val sender = FaceSegmentSender(
            MainScope(), object : TimeProvider { override fun currentTime() = now },
            Liveness3dFaceRepository(OkHttpClient(), "http://localhost/"), remote, LivenessResult(), 3,
            // Sent on the main looper, so the sender listens before the first segment is queued.
            Dispatchers.Main,
        )
        val frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val face = FaceDetector.DetectionResult.Recognized(frame, Size(4, 4))

        // Debug segments: 99 ms is refused and 100 ms accepted; the next is refused at 8099 and
        // accepted at 8100, 8000 ms after the previous one.
        assertEquals(listOf(false, true, false, true), listOf(99L, 100L, 8099L, 8100L).map { now = it; sender.enqueueDebugSegment(frame) })
        // Face segments go at most one per 200 ms. 8100 sends (1/3), 8299 is only 199 ms later and
        // is delayed, 8300 sends (2/3) and 8500 sends the third (1f). Any segment after the third
        // reports Completed.
        val faces = listOf(8100L, 8299L, 8300L, 8500L, 9000L).map { now = it; sender.enqueueFaceSegment(face) }
        assertEquals(
            listOf(ProcessingState.Progress(1 / 3f), ProcessingState.ProcessingDelayed, ProcessingState.Progress(2 / 3f), ProcessingState.Progress(1f), ProcessingState.Completed),
            faces,
        )
        // 8100 ms after the last debug segment, it is still refused, because face segments have
        // started.
        now = 16_200
        assertEquals(false, sender.enqueueDebugSegment(frame))
        SdkStart.idleUntil { sent.size == 5 }
        // The two debug segments reach the remote as NOT_ALIGNED and the three face segments as
        // OK, in the order queued.
        assertEquals(listOf("NOT_ALIGNED", "NOT_ALIGNED", "OK", "OK", "OK"), sent)
    }

    @Test
    fun greenApprovesRedRejectsOnlyWhenLivenessIsForcedAnythingElseFails() {
        // Each case runs a session that starts, progresses and finishes with the given answer and
        // forced flag, then takes the last word of the final finishWithReason log under the
        // Prooface tag.
        val reasons = listOf("GREEN" to false, "RED" to true, "RED" to false, "IGNORED" to true).map { (answer, forced) ->
            val (viewModel, events) = viewModel(started, progress, LivenessRepositoryResult.Finished(LivenessAnswer(answer, forced)))
            viewModel.handleAction(Intent.OnUiStarted)
            SdkStart.idleUntil { events.any { it is BaseViewModel.Finish } }
            ShadowLog.getLogsForTag("Prooface").map { it.msg }.last { "finishWithReason" in it }.substringAfterLast(' ')
        }
        // GREEN unforced approves, RED rejects only when forced and otherwise fails, and an
        // unknown answer fails even when forced.
        assertEquals(listOf("Approved", "Rejected", "Failed", "Failed"), reasons)
    }

    @Test
    fun withoutAReadyPreviewTheSessionFailsAfter20Seconds() {
        val (viewModel, events) = viewModel(started, progress)
        viewModel.handleAction(Intent.OnUiStarted)
        // The wait ends once the camera leaves Disabled; 19.9 s later there is no error, and
        // another 200 ms brings exactly one error with the timeout message.
        SdkStart.idleUntil { viewModel.cameraStateFlow.value != SNSLiveness3dFaceViewModel.CameraState.Disabled }
        clock(19_900)
        assertTrue(events.none { it is BaseViewModel.ErrorEvent })
        clock(200)
        assertEquals("Camera preview init timeout.", events.filterIsInstance<BaseViewModel.ErrorEvent>().single().message)
    }

    @Test
    fun backFinishesCancelledAfter60Ms() {
        val (viewModel, events) = viewModel()
        viewModel.handleAction(Intent.OnBackClicked)
        // No Finish 59 ms after back; one more millisecond brings exactly one Finish, carrying
        // Done.
        clock(59)
        assertTrue(events.none { it is BaseViewModel.Finish })
        clock(1)
        assertEquals(FinishResult.Done, events.filterIsInstance<BaseViewModel.Finish>().single().payload)
    }

    @Test
    fun creationEndsTheScreenWithTheSelfieAlreadySubmitted() {
        // The stub reports the liveness document as pending review, so merely creating the view
        // model finishes with a Failure payload, with no intent sent.
        backend.idDocsStatus["LIVENESS"] = mapOf("reviewStatus" to "pending")
        val (_, submitted) = viewModel()
        SdkStart.idleUntil { submitted.any { it is BaseViewModel.Finish } }
        assertEquals(FinishResult.Failure(), submitted.filterIsInstance<BaseViewModel.Finish>().single().payload)
    }

    @Test
    fun aFailingInitShowsTheNetworkErrorAndOkStartsTheCheckOnceTheBackendAnswers() {
        val escaped = CopyOnWriteArrayList<Throwable>()
        val main = Looper.getMainLooper().thread
        val previous = main.uncaughtExceptionHandler
        // Main-thread exceptions are collected instead of crashing the test, so it can assert that
        // none escaped; the previous handler is put back at the end.
        main.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> escaped += e }
        // With the reinit call failing, both the HTTP 500 message and the config error appear as
        // dialogs.
        backend.failing += "/resources/sdkIntegrations/msdkReinit"
        SdkStart.launch(backend, Document(DocumentType("LIVENESS")))
        SdkStart.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        clock(1_000)

        val dialogs = ShadowDialog.getShownDialogs().map { it as AlertDialog }
        val messages = dialogs.map { it.findViewById<TextView>(android.R.id.message)!!.text.toString() }
        assertEquals(setOf("HTTP 500 Server Error", "Error getting config"), messages.toSet())
        assertEquals(emptyList<Throwable>(), escaped)
        // Counts socket connection requests, so clicking OK after the failures are cleared must
        // open a new liveness socket.
        fun sockets() = backend.requests.count { "/liveness3d/ws" in it.path!! }
        val before = sockets()
        backend.failing.clear()
        dialogs.last().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        SdkStart.idleUntil { clock(50); sockets() > before }
        assertEquals(emptyList<Throwable>(), escaped)
        main.uncaughtExceptionHandler = previous
    }

    @Test
    fun calibrationColoursAreRrggbbAndAwaitFirstTakesTheFirstOfTwo() {
        // An opaque colour becomes its RGB hex without alpha: 0xFF336699 gives #336699.
        val frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF336699.toInt()) }
        assertEquals("#336699", ImageProxyConverter().convert(frame, 0f).color)
        runBlocking {
            // awaitFirst returns whichever block finishes first, in either argument position.
            assertEquals("b", awaitFirst({ delay(50); "a" }, { "b" }))
            assertEquals("a", awaitFirst({ "a" }, { delay(50); "b" }))
        }
    }
}
