/*
 * Runs one liveness session over a backend connection. awaitResult makes the calibrator current,
 * starts collecting backend results, and then awaits both the phase sequence and the backend's own
 * final result. current is the state everything shares: onFrame reads it without locking, hence
 * @Volatile, and every backend result goes both to it and to resultHandler. On any outcome
 * awaitResult cancels the connection, stops the detector and goes back to an idle session; unless
 * it was cancelled, it then publishes StoppedState.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session

import android.graphics.RectF
import androidx.camera.core.ImageProxy
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector
import com.ixrevan.sns.internal.features.data.model.prooface.LivenessAnswer
import com.ixrevan.sns.internal.features.data.model.prooface.LivenessResult
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository.LivenessRepositoryResult
import com.ixrevan.sns.internal.features.presentation.prooface.utils.proofaceLog
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * One proof-of-face session: connects to the backend, runs the init, calibration and gathering
 * phases in turn, each phase taking the frames and results while it runs, and ends with the first
 * final result of the backend or with a failure of a phase.
 */
internal class DefaultProofaceSession(
    private val scope: CoroutineScope,
    private val repository: Liveness3dFaceRepository,
    private val faceDetector: FaceDetector,
    private val components: SessionComponents,
) : ProofaceSession {

    /**
     * Fed every backend result in handle; awaitSessionResult waits on it.
     */
    private val resultHandler = LivenessResultHandler()

    @Volatile
    private var current: LivenessSession = components.createIdleSession()

    /**
     * Starts at IdleState, is then set by each phase's mirror, and ends at StoppedState.
     */
    private val _state = MutableStateFlow<SessionState>(IdleState)
    override fun getState(): StateFlow<SessionState> = _state

    /**
     * replay = 1 keeps the last final answer for a collector that subscribes late.
     */
    private val _answers = MutableSharedFlow<LivenessAnswer>(replay = 1)
    override fun getAnswers(): Flow<LivenessAnswer> = _answers

    override fun onFrame(imageProxy: ImageProxy, rectF: RectF, scale: Float): Boolean =
        current.onFrame(imageProxy, rectF, scale)

    override suspend fun awaitResult(): SessionTerminalState {
        // The init phase is current before the backend can answer, so it sees the first events.
        val init = components.createCalibrator()
        current = init
        // The collection runs in scope rather than in this call, so the finally block cancels it
        // explicitly.
        val connection = repository.connect().onEach { handle(it) }.launchIn(scope)
        val result = try {
            awaitFirst({ runPhases(init) }, { terminalOf(awaitSessionResult()) })
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so it is rethrown before the general
            // branch; otherwise a cancel would be reported as Failed.
            throw e
        } catch (e: IOException) {
            // An IOException from any phase ends the session as a network result rather than a
            // failure.
            SessionTerminalState.Finished.Network(e)
        } catch (e: Exception) {
            SessionTerminalState.Failed(SessionResult.Failure.Error(e))
        } finally {
            // Runs on success, failure and cancellation alike.
            connection.cancel()
            faceDetector.stop()
            current = components.createIdleSession()
        }
        proofaceLog("Session: finished: $result")
        // Reached only when the call was not cancelled, so a cancelled session keeps its last
        // mirrored state.
        _state.value = StoppedState(result)
        return result
    }

    /**
     * The current phase sees each result first, then resultHandler; for a Finished result, the
     * answer is emitted last.
     */
    private suspend fun handle(result: LivenessRepositoryResult) {
        current.handleResult(result)
        resultHandler.handleResult(result)
        if (result is LivenessRepositoryResult.Finished) _answers.emit(result.answer)
    }

    /**
     * If the handler yields anything but a SessionResult, the cast throws ClassCastException,
     * which the catch in awaitResult turns into Failed.
     */
    private suspend fun awaitSessionResult(): SessionResult = resultHandler.awaitResult() as SessionResult

    private suspend fun runPhases(init: LivenessSessionInit): SessionTerminalState {
        // The init phase always shows the camera at default exposure, whatever its own state; any
        // result other than Success ends the session with InitFailure.
        val initResult = phase(init, { ActiveState.Camera.DefaultExposure }) { init.initialize() }
        val params = (initResult as? LivenessSessionInit.InitResult.Success)?.params
            ?: return SessionTerminalState.Finished.InitFailure

        val calibration = LivenessResult()
        val logic = components.createViewModel(params)
        // calibrate's states must be ActiveState.Camera, or the cast throws and the session fails.
        // Its return value completes calibration, which the gatherer then receives.
        calibration.complete(phase(logic, { it as ActiveState.Camera }) { logic.calibrate() })

        val gatherer = components.createProcessor(params, calibration)
        // The gatherer's states are shown wrapped in ProcessingState; a state that is not a
        // LivenessState fails the cast.
        phase(gatherer, { ProcessingState(it as LivenessState) }) { gatherer.start() }
        // Frames are no longer needed while the backend decides.
        current = components.createLivenessSession()
        return terminalOf(awaitSessionResult())
    }

    /** Makes the session current and mirrors its state while the block runs. */
    private suspend fun <T> phase(session: LivenessSession, toState: (Any?) -> SessionState, block: suspend () -> T): T =
        coroutineScope {
            // Set before block runs, so frames reach the phase from its start.
            current = session
            // The mirror is a child of this coroutineScope, which waits for all its children.
            // Cancelling it in finally lets the scope return as soon as block does.
            val mirror = session.state.onEach { _state.value = toState(it) }.launchIn(this)
            try {
                block()
            } finally {
                mirror.cancel()
            }
        }

    /**
     * Only an IOException error becomes Network; other errors and cancellations become Failed and
     * keep the result. For example, a SocketTimeoutException maps to Network and an
     * IllegalStateException maps to Failed.
     */
    private fun terminalOf(result: SessionResult): SessionTerminalState = when (result) {
        is SessionResult.Success -> SessionTerminalState.Finished.Success
        is SessionResult.Failure.Error -> (result.error as? IOException)?.let { SessionTerminalState.Finished.Network(it) }
            ?: SessionTerminalState.Failed(result)
        is SessionResult.Failure.Cancelled -> SessionTerminalState.Failed(result)
    }
}
