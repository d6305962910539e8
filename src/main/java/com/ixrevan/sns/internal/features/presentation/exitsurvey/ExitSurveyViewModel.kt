/*
 * State is null until the survey loads; after that, the check items and the Buttons state are
 * rebuilt from the survey and the chosen set after every tick. The chosen ids are saved in the
 * SavedStateHandle, so the ticks survive the view model being recreated. Continue shows Success at
 * once, then sends the reasons off the main thread and finishes whether the send worked or not.
 */
package com.ixrevan.sns.internal.features.presentation.exitsurvey

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.common.Analytics
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.core.presentation.form.FormViewModel
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.exitsurvey.ExitSurvey
import com.ixrevan.sns.internal.features.domain.ExitSurveyRepository
import com.ixrevan.sns.internal.log.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The survey shown when the applicant leaves: the reasons come from the backend and are ticked in the
 * form; Continue sends the chosen ones back and shows the thanks while they go, Skip just closes.
 */
internal class ExitSurveyViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val dispatchers: CoreDependencies.CoroutineDispatchers,
    analytics: Analytics,
    private val repository: ExitSurveyRepository,
) : BaseViewModel(repository.dependencies.dynamicRepository), FormViewModel {

    sealed class State {
        data class Buttons(val enabled: Boolean, val continueText: String, val skipText: String) : State()
        data class Success(val reasons: List<String>, val successText: String) : State()
    }

    sealed class Action {
        data object Skip : Action()
        data object Continue : Action()
    }

    /**
     * A failed load finishes the screen without ever setting this.
     */
    private val state = MutableStateFlow<State?>(null)
    override val screenState: StateFlow<State?> = state
    private val items = MutableStateFlow<List<FormItem>>(emptyList())
    override val formItems: StateFlow<List<FormItem>> = items

    private var survey: ExitSurvey? = null

    /** The ids of the chosen reasons, in the order they were ticked; kept across recreation. */
    private val chosen = LinkedHashSet(savedStateHandle.get<ArrayList<String>>(KEY_CHOSEN).orEmpty())

    init {
        viewModelScope.launch {
            try {
                survey = withContext(dispatchers.io) { repository.getSurvey() }
                showSurvey()
            } catch (e: Exception) {
                // Without a survey there is nothing to ask.
                AppLogger.e(TAG, "The survey is not loaded", e)
                finish()
            }
        }
    }

    private fun showSurvey() {
        // Does nothing before the survey loads, so ticks that arrive earlier are only saved.
        val survey = survey ?: return
        // For reasons a, b and c with b chosen, the list has three checks and only b is ticked.
        items.value = survey.reasons.map { FormItem.FormItemCheck(it.id, it.text, it.id in chosen) }
        // Continue is enabled only while at least one reason is ticked.
        state.value = State.Buttons(chosen.isNotEmpty(), survey.continueText, survey.skipText)
    }

    override fun onFormItemClicked(item: FormItem) {
        if (item !is FormItem.FormItemCheck) return
        // remove gives false for an id that is not there, so one call toggles it: a ticked id is
        // removed, and an unticked one is added at the end.
        if (!chosen.remove(item.id)) chosen.add(item.id)
        // Saved as an ArrayList, the type read back when the view model is created again.
        savedStateHandle[KEY_CHOSEN] = ArrayList(chosen)
        showSurvey()
    }

    fun onAction(action: Action) {
        when (action) {
            Action.Skip -> finish()
            Action.Continue -> {
                // Continue before the survey loads does nothing.
                val survey = survey ?: return
                // A snapshot in tick order, so later ticks cannot change what is sent.
                val reasons = chosen.toList()
                // The thanks show before the send, so the applicant does not wait for the network.
                state.value = State.Success(reasons, survey.successText)
                viewModelScope.launch {
                    try {
                        withContext(dispatchers.io) { repository.sendReasons(reasons) }
                    } catch (e: Exception) {
                        // The applicant is leaving anyway: a lost answer only goes to the log.
                        AppLogger.e(TAG, "The survey answer is not sent", e)
                    }
                    // Runs after the send whether it succeeded or failed.
                    finish()
                }
            }
        }
    }

    private companion object {
        const val TAG = "ExitSurveyViewModel"
        const val KEY_CHOSEN = "exit_survey_chosen"
    }
}
