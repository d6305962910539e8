/*
 * Runs the chip reading of one MRTD document as a state machine in readState. The presenter maps
 * each state to a layout state and fills in the strings once they are loaded. The NFC controller's
 * chip callback runs onChip, which only acts while reading and while no other read is in progress.
 * A read chip is processed and then submitted. Success finishes the screen after a short delay. A
 * read failure leaves the document out of Failure; a submit failure includes it, so the host can
 * read it again. A hint state replaces Reading if no chip arrives within 15 seconds of the last
 * start.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.common.FinishReason
import com.ixrevan.sns.internal.core.presentation.nfc.NfcController
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocument
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdInteractor
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdProcessor
import com.ixrevan.sns.internal.log.AppLogger
import emrtd.reader.Chip
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Reads the chip of one MRTD document: intro, reading until a chip is held to the phone, then the
 * result. What was read goes to the backend before success is shown.
 */
internal class MrtdViewModel(
    private val document: MrtdDocument,
    savedStateHandle: SavedStateHandle,
    dynamicRepository: DynamicRepository,
    private val processor: MrtdProcessor,
    private val interactor: MrtdInteractor,
) : BaseViewModel(dynamicRepository) {

    sealed interface State {
        data object Intro : State
        data object Reading : State
        data object ReadingHint : State
        data object Success : State

        /** With a document when the host should read it again. */
        data class Failure(val document: MrtdDocument?) : State
    }

    sealed interface Action {
        /** NFC was switched back on. */
        data object NfcRetry : Action
    }

    /**
     * Starts at Intro; only startReading moves it into reading.
     */
    private val readState = MutableStateFlow<State>(State.Intro)

    /**
     * Replaced on each startReading and cancelled once a read finishes, so only the latest timer
     * can switch the state to the hint.
     */
    private var hintJob: Job? = null
    private var readJob: Job? = null

    /**
     * Confirming closes the screen with CloseRequested; dismissing changes nothing.
     */
    private val confirmation = ExitConfirmation(viewModelScope, savedStateHandle, onDismiss = {}, onConfirm = { finish(FinishReason.CloseRequested) })

    /**
     * Each chip runs onChip in viewModelScope, so no new chip handling starts once the view model
     * is cleared.
     */
    private val nfcController = NfcController { chip -> viewModelScope.launch { onChip(chip) } }

    private val presenter = object : MrtdLayoutController {
        // combine emits only after the strings have loaded once. Until then the state is null.
        // Eagerly starts the mapping with the view model rather than with the first collector.
        override val state: StateFlow<MrtdLayoutController.State?> =
            combine(readState, flow { emit(getStrings()) }) { state, strings ->
                state.toLayoutState { key -> strings.getString(key) }
            }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

        // Both the intro start button and the error retry button start reading from scratch.
        override fun onRetry() = startReading()

        override fun onSkip() = finish()

        // The hint timer only acts while the state is Reading, so it does nothing after the return
        // to Intro.
        override fun onCancel() {
            readState.value = State.Intro
        }

        override fun onDone() = finish()
    }

    fun nfcController(): NfcController = nfcController

    fun presenter(): MrtdLayoutController = presenter

    fun exitConfirmation() = confirmation.showConfirmation()

    /** Read by the status handler, which shows the confirmation dialog. */
    fun confirmation(): ExitConfirmation = confirmation

    /**
     * Only reacts while a reading state is shown; in other states NfcRetry is ignored.
     */
    fun dispatch(action: Action) {
        when (action) {
            // Reading starts over, since the chip listener was off meanwhile.
            Action.NfcRetry -> if (isReading()) startReading()
        }
    }

    /**
     * Reading and ReadingHint both count as reading, so chips are accepted in either state.
     */
    private fun isReading() = readState.value == State.Reading || readState.value == State.ReadingHint

    /**
     * Started at t=0 and never restarted, the state becomes ReadingHint at 15 000 ms if it is
     * still Reading. A restart at 10 000 ms cancels the old timer and moves the hint to 25 000 ms.
     */
    private fun startReading() {
        readState.value = State.Reading
        hintJob?.cancel()
        hintJob = viewModelScope.launch {
            delay(HINT_DELAY_MS)
            if (readState.value == State.Reading) readState.value = State.ReadingHint
        }
    }

    private fun onChip(chip: Chip) {
        // A chip found outside reading, or while one is being read, is ignored.
        if (!isReading() || readJob?.isActive == true) return
        // The job is kept so that a second chip found during processing or submission is ignored.
        readJob = viewModelScope.launch {
            val dataGroups = try {
                processor.read(chip)
            } catch (e: Exception) {
                AppLogger.e(TAG, "Chip read failed", e)
                // The user tries again on this screen.
                hintJob?.cancel()
                readState.value = State.Failure(null)
                return@launch
            }
            // The state remains Reading during submission, so the timer is stopped to keep it from
            // switching to the hint in the meantime.
            hintJob?.cancel()
            readState.value = try {
                interactor.submit(document, dataGroups)
                State.Success
            } catch (e: Exception) {
                AppLogger.e(TAG, "Chip data upload failed", e)
                // The chip was read, the backend failed: the host reads the document again.
                State.Failure(document)
            }
            // Only success finishes on its own, 1 500 ms after the result is shown; a failure
            // waits for the user's buttons.
            if (readState.value == State.Success) {
                delay(SUCCESS_DELAY_MS)
                finish()
            }
        }
    }

    /**
     * Reading and ReadingHint use different skip keys. Intro and Reading share
     * "sns_mrtd_action_skip".
     */
    private fun State.toLayoutState(string: (String) -> String?): MrtdLayoutController.State = when (this) {
        State.Intro -> MrtdLayoutController.State.Intro(string("sns_mrtd_action_start"), string("sns_mrtd_action_skip"))
        State.Reading -> MrtdLayoutController.State.Reading(string("sns_mrtd_action_skip"))
        State.ReadingHint -> MrtdLayoutController.State.ReadingHint(string("sns_mrtd_hint_action_skip"))
        State.Success -> MrtdLayoutController.State.ResultSuccess(string("sns_mrtd_success_title"))
        is State.Failure -> MrtdLayoutController.State.ResultError(
            string("sns_mrtd_error_title"),
            string("sns_mrtd_action_tryAgain"),
            string("sns_mrtd_action_done"),
            this.document,
        )
    }

    companion object {
        private const val TAG = "MrtdViewModel"
        /**
         * Time in Reading before the hint is shown.
         */
        private const val HINT_DELAY_MS = 15_000L
        /**
         * Time the success result stays on screen before finish.
         */
        private const val SUCCESS_DELAY_MS = 1_500L
    }
}
