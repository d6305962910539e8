/*
 * Builds a screen's state from loaded config and strings and rebuilds it each time an error is
 * retried. A counter flow is switched into a flow that loads the config and then the strings. If
 * loading fails, it reports an error and emits nothing. Otherwise it emits all the states from
 * createInitialState. The result is shared as a StateFlow that stays null until the first state
 * arrives.
 */
package com.ixrevan.sns.core.presentation.base

import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel
import com.ixrevan.sns.internal.features.data.model.common.ErrorModel
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

/**
 * A view model whose screen state is built by [createInitialState] from the loaded config and
 * strings. Loading starts with the first collector and runs again after an error is retried.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal abstract class BaseStateViewModel<VS : BaseStateViewModel.ViewState.Content>(
    @Suppress("UNUSED_PARAMETER") commonRepository: CommonRepository,
    private val dynamicRepository: DynamicRepository,
) : BaseViewModel(dynamicRepository) {

    /** What the screen asks of its view model. */
    interface Action

    sealed class ViewState {
        open class Content : ViewState()
    }

    class State(val config: ConfigModel?, val strings: DynamicRepository.DynamicStrings?)

    /**
     * Only the change of value matters: each increment restarts loading. Increments are always
     * distinct, so the state flow never drops them as duplicates.
     */
    private val loads = MutableStateFlow(0)

    /**
     * flatMapLatest cancels a load still running when a retry comes in. SharingStarted.Lazily
     * starts it with the first collector and never stops it.
     */
    override val screenState: StateFlow<VS?> = loads
        .flatMapLatest {
            flow {
                val state = try {
                    loadState()
                } catch (e: Exception) {
                    throwError(e, getDocumentType())
                    // Ends this run with no emission, so the screen keeps its last state (null on
                    // the first load) while the error event is shown. The try covers only
                    // loadState, not the flows from createInitialState.
                    return@flow
                }
                emitAll(createInitialState(state))
            }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    abstract fun handleAction(action: Action)

    protected abstract fun createInitialState(params: State): Flow<VS>

    /**
     * Loads the config first and then the strings, one after the other. Either call can throw, and
     * the caller catches that.
     */
    suspend fun loadState(): State = State(getConfig(), dynamicRepository.getStrings())

    /**
     * Passed to throwError as the idDocSetType of the error event.
     */
    open fun getDocumentType(): String? = null

    override fun onHandleError(error: ErrorModel) {
        super.onHandleError(error)
        // Starts the next load; the super call logs the retry first.
        loads.value++
    }
}
