/*
 * Keeps a saved-state flag for whether an exit confirmation is showing and exposes it as a
 * StateFlow of StateIdle or StateShowing. isShowing is declared over the same SavedStateHandle and
 * key that state observes, so setting it drives what state emits. showConfirmation raises the
 * flag. Confirming or dismissing lowers it before calling the matching callback.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.internal.core.presentation.common.ViewState
import com.ixrevan.sns.internal.core.presentation.screen.base.SavedStateProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

internal class ExitConfirmation(
    scope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
) : ViewState {

    sealed interface State : ViewState.ViewStateData

    data object StateIdle : State

    data object StateShowing : State

    var isShowing: Boolean by SavedStateProperty(savedStateHandle, KEY_STATE_IS_SHOWING_EXIT_CONFIRMATION, false)

    /**
     * getStateFlow yields false while the key is absent; stateIn with Eagerly starts collecting in
     * scope at once, with StateIdle until the first mapped value arrives.
     */
    override val state: StateFlow<State> = ShowingFlow(savedStateHandle.getStateFlow(KEY_STATE_IS_SHOWING_EXIT_CONFIRMATION, false)).stateIn(scope, SharingStarted.Eagerly, StateIdle)

    /**
     * The flag is cleared before the callback, so state falls back to StateIdle even if onConfirm
     * leaves the screen.
     */
    fun onConfirmExit() {
        isShowing = false
        onConfirm()
    }

    fun onDismissExit() {
        isShowing = false
        onDismiss()
    }

    fun showConfirmation() {
        isShowing = true
    }

    /**
     * Works like a map over the Boolean flow: each downstream collector is wrapped, and true
     * becomes StateShowing while false becomes StateIdle.
     */
    private class ShowingFlow(private val flow: Flow<Boolean>) : Flow<State> {

        class ShowingFlowCollector(private val collector: FlowCollector<State>) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                return collector.emit(
                    when (value) {
                        true -> StateShowing
                        else -> StateIdle
                    },
                )
            }
        }

        override suspend fun collect(collector: FlowCollector<State>) = flow.collect(ShowingFlowCollector(collector))
    }

    companion object {
        private const val KEY_STATE_IS_SHOWING_EXIT_CONFIRMATION = "STATE_IS_SHOWING_EXIT_CONFIRMATION"
    }
}
