/*
 * Collects repository results passed to handleResult into a replaying shared flow, and initialize
 * reads that flow in order: first a Started result, then an Answer result. The Started session
 * must carry a positive requiredFragments count and a sessionKey. Each wait is bounded by
 * INIT_TIMEOUT, and a timeout or a missing field yields InitResult.Error instead of throwing. On
 * success the key, calibration flag and fragment count are packed into SessionParams. The state
 * flow holds InitialState, and nothing here changes it.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session

import android.graphics.RectF
import androidx.camera.core.ImageProxy
import com.ixrevan.sns.internal.features.data.model.common.AnswerType
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository.LivenessRepositoryResult
import com.ixrevan.sns.internal.features.presentation.prooface.utils.log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Handles the [InitialState] phase.
 */
internal class LivenessSessionInit : LivenessSession {

    sealed interface InitResult {

        data class Success(val params: SessionParams) : InitResult

        data object Error : InitResult

    }

    private val state = MutableStateFlow<LivenessState>(InitialState)

    override fun getState() = state

    override fun onFrame(imageProxy: ImageProxy, rectF: RectF, scale: Float) =
        LivenessSession.DefaultImpls.onFrame(this, imageProxy, rectF, scale)

    /**
     * The first argument is the replay count, so up to seven recent results stay available, and a
     * Started or Answer emitted before initialize starts collecting is still seen by first.
     */
    private val events = MutableSharedFlow<LivenessRepositoryResult>(7)

    private companion object {

        val INIT_TIMEOUT: Duration = 120.seconds

    }

    override suspend fun handleResult(result: LivenessRepositoryResult) {
        events.emit(result)
    }

    /**
     * Executes session init phase
     */
    suspend fun initialize(): InitResult {
        val onStartedEvent = withTimeoutOrNull(
            timeout = INIT_TIMEOUT,
        ) {
            events.first { it is LivenessRepositoryResult.Started } as LivenessRepositoryResult.Started
        }
        if (onStartedEvent == null) {
            log("Init phase: OnStarted event timeout: $INIT_TIMEOUT")
            return InitResult.Error
        }
        val session = onStartedEvent.session ?: run {
            log("Init phase: session not received")
            return InitResult.Error
        }
        // Null, zero or negative counts fail, so 0 gives Error, and a successful init always has
        // at least one fragment.
        val requiredFragments = session.requiredFragments?.takeIf { it > 0 } ?: run {
            log("Init phase: illegal requiredFragments: ${session.requiredFragments}")
            return InitResult.Error
        }
        val sessionKey = session.sessionKey ?: run {
            log("Init phase: sessionKey not received")
            return InitResult.Error
        }
        // A null skipCalibration counts as false, so calibration runs unless the session sets it
        // to true.
        val calibrate = session.skipCalibration != true

        val onProgressEvent = withTimeoutOrNull(
            timeout = INIT_TIMEOUT,
        ) {
            events.first { it is LivenessRepositoryResult.Answer } as LivenessRepositoryResult.Answer
        }
        // The answer is only logged and does not affect the result, but no Answer within the
        // timeout fails init.
        if (onProgressEvent != null) {
            val answerType = onProgressEvent.session?.answer?.let { AnswerType.fromValue(it) }
            log("Init phase: session.answer: $answerType")
        } else {
            log("Init phase: OnProgress event timeout: $INIT_TIMEOUT")
            return InitResult.Error
        }

        val params = SessionParams(
            sessionKey,
            calibrate,
            requiredFragments,
        )
        log("Init phase: finished: $params")
        return InitResult.Success(params)
    }

}
