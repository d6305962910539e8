package com.ixrevan.sns.internal.features.presentation.prooface.session

import com.ixrevan.sns.internal.features.data.model.prooface.FinishReason
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository.LivenessRepositoryResult

/** What a liveness session shows: initial, in progress or completed. */
internal interface LivenessState

internal data object InitialState : LivenessState

/** What a proof-of-face session needs from the screen. */
internal sealed interface SessionState

/** Not started yet: the camera is off. */
internal data object IdleState : SessionState

internal sealed interface ActiveState : SessionState {
    /** Waiting for the backend or calibrating: the camera runs at the given exposure. */
    sealed interface Camera : ActiveState {
        data class CustomExposure(val exposure: Float) : Camera
        data object DefaultExposure : Camera
    }
}

/** Frames are being gathered, or the gathered ones are being processed. */
internal data class ProcessingState(val state: LivenessState) : SessionState

internal data class StoppedState(val result: SessionTerminalState) : SessionState

internal sealed interface SessionTerminalState {
    sealed interface Finished : SessionTerminalState {
        data object Success : Finished
        data object InitFailure : Finished
        data object Io : Finished
        data class Network(val cause: Throwable) : Finished
    }

    data class Failed(val result: SessionResult.Failure) : SessionTerminalState
}

/** What the backend's results come to. */
internal sealed interface SessionResult {
    data class Success(val result: LivenessRepositoryResult.Finished) : SessionResult

    sealed interface Failure : SessionResult {
        val reason: FinishReason

        data class Error(val error: Throwable) : Failure {
            override val reason: FinishReason get() = FinishReason.Error(error)
        }

        data object Cancelled : Failure {
            override val reason: FinishReason get() = FinishReason.Cancelled
        }
    }
}

internal fun interface ErrorHandler {
    fun onError(e: Throwable)
}

/** Thrown when the camera preview does not get ready in time. */
internal class CameraPreviewTimeoutException(message: String, cause: Throwable) : Exception(message, cause)
