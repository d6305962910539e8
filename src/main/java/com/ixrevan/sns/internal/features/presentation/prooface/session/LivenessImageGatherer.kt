/*
 * Collects face frames from the camera until the face segmenter reports full progress, then
 * publishes a completed state and waits for the server to confirm the session before stopping
 * detection. Frames go from onFrame through the frame validator, bitmap conversion and the face
 * detector. Each detection result updates the detection state and is handed to FaceSegmentSender,
 * whose progress drives the start sequence. Repository messages arrive through handleResult, are
 * replayed on a shared flow and set the answer and completion signals. The UI reads a single
 * combined state that stays in progress until faceResultState is set.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.camera.core.ImageProxy
import com.ixrevan.sns.internal.core.common.BitmapBuffer
import com.ixrevan.sns.internal.core.common.ImageProxyUtils
import com.ixrevan.sns.internal.core.common.collectIn
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector.DetectionResult
import com.ixrevan.sns.internal.features.data.model.common.AnswerType
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository.LivenessRepositoryResult
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceViewModel.ExposureState
import com.ixrevan.sns.internal.features.presentation.prooface.session.FaceSegmentSender.ProcessingState
import com.ixrevan.sns.internal.features.presentation.prooface.utils.BitmapHelper
import com.ixrevan.sns.internal.features.presentation.prooface.utils.FaceFrameValidator
import com.ixrevan.sns.internal.features.presentation.prooface.utils.ImageGatheringLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.timeout
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

/**
 * Gathers liveness images from face detection stream.
 */
internal class LivenessImageGatherer(
    private val scope: CoroutineScope,
    private val frameValidator: FaceFrameValidator,
    private val faceDetector: FaceDetector,
    private val segmenter: FaceSegmentSender,
    private val bitmapHelper: BitmapHelper,
    private val errorReporter: ErrorHandler,
    /** Camera / preview state. */
    private val livenessFlow: Flow<ExposureState>,
) : LivenessSession {

    /**
     * Must be called once per instance and suspends through the whole phase. It throws
     * CameraPreviewTimeoutException if no Enabled state with previewReady arrives within TIMEOUT.
     * Detection starts only after the preview is ready, and stops only after both full progress
     * and a Started message.
     */
    suspend fun start() {
        ImageGatheringLog.log("ImageGathering phase: started")
        // Collection is launched in scope, so repository messages are handled while start is still
        // waiting on preview or progress.
        messageFlow.collectIn(scope) { message ->
            handleLivenessRepositoryMessageInternal(message)
        }
        collectRecognizedFaces()
        faceDetector.start()
        awaitFullProgress()
        // The false here is a placeholder, because the combine in state replaces the second field
        // with the latest segmenter.resultState value.
        faceResultState.emit(
            CompletedState(
                lastBitmap,
                false,
            ),
        )
        segmenter.isQuotaReached()
        awaitCompletionState()
        faceDetector.stop()
        bitmapBuffer.clear()
        ImageGatheringLog.log("ImageGathering phase: finished")
    }

    /**
     * messageFlow has no replay, so results emitted before start subscribes are dropped rather
     * than queued.
     */
    override suspend fun handleResult(result: LivenessRepositoryResult) {
        messageFlow.emit(result)
    }

    override fun onFrame(
        imageProxy: ImageProxy,
        box: RectF,
        scale: Float,
    ): Boolean {
        // The result is always true. done is passed on and runs only after the detector's callback
        // has been handled.
        frameValidator.process(imageProxy) { done ->
            convertAndProcess(imageProxy, box, done)
        }
        return true
    }

    sealed interface FaceState {
        data object NoFace : FaceState
        data object TooManyFaces : FaceState
        data object NotInCapturingBox : FaceState
        data object FaceRecognized : FaceState
    }

    /**
     * Stays null unless a recognized frame pushes progress to exactly 1F, in which case
     * CompletedState carries null.
     */
    private var lastBitmap: Bitmap? = null

    private val detectionState = MutableStateFlow<FaceState>(FaceState.NoFace)

    /**
     * The 7 extra buffer slots let handleResult return without waiting while the collector is
     * still handling earlier messages.
     */
    private val messageFlow = MutableSharedFlow<LivenessRepositoryResult>(
        extraBufferCapacity = 7,
    )

    /**
     * Supplies the bitmaps that convertAndProcess writes frames into. start clears it only after
     * detection has stopped.
     */
    private val bitmapBuffer = BitmapBuffer(Bitmap.Config.ARGB_8888)

    private val progressState = MutableStateFlow(
        ProcessingState.Progress(progress = 0F),
    )

    private val answerState = MutableStateFlow<AnswerType>(AnswerType.Ignored)

    /**
     * Null means gathering is still running. A non-null value makes state report the completed
     * form.
     */
    private val faceResultState = MutableStateFlow<CompletedState?>(null)

    // internal calling of handleLivenessRepositoryMessage from imageGathering phase
    private fun handleLivenessRepositoryMessageInternal(
        message: LivenessRepositoryResult,
    ) {
        // Sending is disabled for every message type, including Idle and Done, before the branch
        // is chosen.
        segmenter.disableSending()
        when (message) {
            LivenessRepositoryResult.Idle,
            LivenessRepositoryResult.Done,
            -> Unit

            is LivenessRepositoryResult.Answer -> {
                // If the session or its answer is null, the message is ignored and answerState
                // keeps its previous value.
                val answerType = message.session
                    ?.answer
                    ?.let { AnswerType.fromValue(it) }
                    ?: return

                scope.launch {
                    answerState.emit(answerType)
                }
            }

            is LivenessRepositoryResult.Started -> scope.launch {
                // completedState is a StateFlow, so a Started message that arrives before start
                // reaches awaitCompletionState is still seen, and that wait returns at once.
                completedState.emit(Unit)
            }

            is LivenessRepositoryResult.Error,
            is LivenessRepositoryResult.Expired,
            is LivenessRepositoryResult.Closed,
            is LivenessRepositoryResult.Finished,
            -> Unit
        }
    }

    private val completedState = MutableStateFlow<Unit?>(null)

    // Built after the source flows above so that they are already initialized.
    private val state: StateFlow<Any?> =
        combine(
            detectionState,
            answerState,
            faceResultState,
            segmenter.resultState,
        ) { faceState, answer, completed, slowConnection ->
            completed?.copy(completed.blurredImage, slowConnection)
                ?: InProgressState(faceState, answer)
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            InProgressState(FaceState.NoFace, AnswerType.Ignored),
        )

    override fun getState() = state

    private companion object {
        private val TIMEOUT = 20.seconds
    }

    private suspend fun collectRecognizedFaces() {
        // Wrapping order matters. RecognizedFlow lets only Enabled values through, so the cast in
        // ReadyCollector cannot fail. first() cancels the collection after the first ready state,
        // so the timeout only limits the wait for that state.
        ReadyFlow(
            RecognizedFlow(livenessFlow),
        ).timeout(TIMEOUT)
            .catch { e ->
                if (e is TimeoutCancellationException) {
                    val message = "Camera preview init timeout."
                    ImageGatheringLog.logError("ImageGathering phase: $message", e)
                    // Only timeouts are converted. Any other upstream error is rethrown unchanged
                    // by the next line.
                    throw CameraPreviewTimeoutException(message, cause = e)
                }
                throw e
            }
            .first()
    }

    private suspend fun awaitFullProgress() {
        // The comparison is exact, so the wait ends only when the segmenter reports progress equal
        // to 1F.
        progressState.first { state -> state.progress == 1F }
    }

    private suspend fun awaitCompletionState() {
        completedState.filterNotNull().first()
    }

    private fun convertAndProcess(
        imageProxy: ImageProxy,
        box: RectF,
        done: () -> Unit,
    ) {
        // A conversion failure throws out of the validator callback. It is not passed to
        // errorReporter, and done is not called for that frame.
        val bitmap = ImageProxyUtils.convertToBitmap(imageProxy) { width, height ->
            bitmapBuffer.createBitmap(width, height)
        }.getOrElse { e ->
            throw IllegalStateException("Failed to convert imageProxy to bitmap", e)
        }

        // done is called after handleDetectionResult even when handling fails, because that method
        // catches its own errors.
        faceDetector.detect(bitmap, box) { result ->
            handleDetectionResult(result)
            done()
        }
    }

    private fun handleDetectionResult(result: DetectionResult) {
        // Errors from mapping or enqueueing go to errorReporter instead of propagating into the
        // detector callback.
        runCatching {
            detectionState.value = when (result) {
                is DetectionResult.NoFace -> FaceState.NoFace
                is DetectionResult.TooManyFaces -> FaceState.TooManyFaces
                is DetectionResult.NotInBox -> FaceState.NotInCapturingBox
                is DetectionResult.Recognized -> FaceState.FaceRecognized
            }
            when (result) {
                is DetectionResult.Recognized -> sendSegmentResult(result)
                else -> {
                    // The frame is recycled only when the segmenter rejects it. An accepted bitmap
                    // is left for the segmenter.
                    val enqueueResult = segmenter.enqueueDebugSegment(result.bitmap)
                    if (!enqueueResult) {
                        result.bitmap.recycle()
                    }
                }
            }

        }.onFailure { e ->
            errorReporter.onError(e)
        }
    }

    private fun sendSegmentResult(result: DetectionResult.Recognized) {
        val enqueueResult = segmenter.enqueueFaceSegment(result)
        ImageGatheringLog.log("ImageGathering phase: sendSegmentResult: $enqueueResult")

        when (enqueueResult) {
            is ProcessingState.Progress -> {
                // The frame is copied so that lastBitmap does not share the bitmap passed to
                // enqueueFaceSegment.
                if (enqueueResult.progress == 1F) {
                    // Keep a copy of the frame that completed the progress as the image for verification
                    lastBitmap = bitmapHelper.copyBitmap(result.bitmap)
                }
                // Every Progress value is published, including partial ones such as 0.5F. Only 1F
                // lets awaitFullProgress return.
                scope.launch {
                    progressState.emit(enqueueResult)
                }
            }

            // Completed, FaceNotRecognized and ProcessingDelayed leave progressState and
            // lastBitmap unchanged.
            ProcessingState.Completed -> Unit

            ProcessingState.FaceNotRecognized -> Unit
            ProcessingState.ProcessingDelayed -> Unit
        }
    }

    /**
     * Forwards only ExposureState.Enabled values from the camera state flow.
     */
    private class RecognizedFlow(
        private val upstream: Flow<ExposureState>,
    ) : Flow<ExposureState> {
        override suspend fun collect(collector: FlowCollector<ExposureState>) {
            upstream.collect(RecognizedCollector(collector))
        }
    }

    private class RecognizedCollector(
        private val downstream: FlowCollector<ExposureState>,
    ) : FlowCollector<ExposureState> {
        override suspend fun emit(value: ExposureState) {
            if (value is ExposureState.Enabled) {
                downstream.emit(value)
            }
        }
    }

    /**
     * Forwards only Enabled values whose previewReady is true. It must wrap a RecognizedFlow,
     * since its collector casts every value to Enabled.
     */
    private class ReadyFlow(
        private val upstream: Flow<ExposureState>,
    ) : Flow<ExposureState> {
        override suspend fun collect(collector: FlowCollector<ExposureState>) {
            upstream.collect(ReadyCollector(collector))
        }
    }

    private class ReadyCollector(
        private val downstream: FlowCollector<ExposureState>,
    ) : FlowCollector<ExposureState> {
        override suspend fun emit(value: ExposureState) {
            if ((value as ExposureState.Enabled).previewReady) {
                downstream.emit(value)
            }
        }
    }
}
