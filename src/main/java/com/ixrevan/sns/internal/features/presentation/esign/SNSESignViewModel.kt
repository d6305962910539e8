/*
 * One MutableStateFlow of State drives the screen, and each stage replaces it whole. Every backend
 * call goes through step, which turns any exception into the failure sheet. sheetAction holds what
 * follows the sheet now shown, and runs once. Nothing works until load has set eSign.
 */
package com.ixrevan.sns.internal.features.presentation.esign

import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.analytics.AnalyticsDelegate
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.Analytics
import com.ixrevan.sns.internal.core.common.ArgumentsUtils
import com.ixrevan.sns.internal.core.common.StringResolver
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.core.presentation.form.FormViewModel
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.esign.ESignDocument
import com.ixrevan.sns.internal.features.domain.esign.ESignCancelUseCase
import com.ixrevan.sns.internal.features.domain.esign.ESignFetchUseCase
import com.ixrevan.sns.internal.features.domain.esign.ESignSignUseCase
import com.ixrevan.sns.internal.features.domain.esign.ESignStatusUseCase
import com.ixrevan.sns.internal.features.domain.esign.ESignUploadUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * eSign: the document is loaded and shown in the form; Continue submits it and the backend sends a
 * one-time code; the code signs it, and a sheet follows the signing status until the document is
 * signed. A failed step shows its message in the sheet, whose button goes back to the form.
 */
internal class SNSESignViewModel(
    arguments: Bundle?,
    savedStateHandle: SavedStateHandle,
    private val dispatchers: CoreDependencies.CoroutineDispatchers,
    analytics: Analytics,
    preferences: SharedPreferences,
    private val strings: StringResolver,
    private val fetchUseCase: ESignFetchUseCase,
    private val uploadUseCase: ESignUploadUseCase,
    private val signUseCase: ESignSignUseCase,
    private val statusUseCase: ESignStatusUseCase,
    private val cancelUseCase: ESignCancelUseCase,
) : BaseViewModel(CoreDependencies.instance.dynamicRepository), FormViewModel {

    /**
     * The payload's "step" key names the stage: form, otp or status.
     */
    data class ScreenInfo(val screen: Screen, val payload: Map<String, String>?)

    /**
     * Only Sheet sets hasBottomSheet.
     */
    sealed class FormState(val hasBottomSheet: Boolean = false)
    data object Loading : FormState()
    data object Content : FormState()
    data class Sheet(val sheet: SheetState?) : FormState(hasBottomSheet = true)
    data class Otp(val title: String?, val target: Target?, val description: String?) : FormState()
    data object Processing : FormState()
    /** The document is signed and the screen closes. */
    data object Done : FormState()

    data class SheetState(val title: String?, val warning: String?, val isProgressVisible: Boolean, val buttonText: String?)
    data class Target(val label: String, val value: String)

    data class State(
        val formState: FormState,
        val screenInfo: ScreenInfo?,
        val isLoading: Boolean = false,
        val buttonText: String? = null,
        val isButtonEnabled: Boolean = false,
    )

    data class ShowDocumentPreview(val file: File, val name: String) : Event

    /**
     * Without arguments the document is null.
     */
    val document: Document? = arguments?.let { ArgumentsUtils.getParcelableCompat(it, "ARG_DOCUMENT", Document::class.java, null) }
    val idDocSetType: String get() = document?.type?.apiName.orEmpty()
    val screen: Screen get() = Screen.ESignScreen

    /**
     * The screen starts as Loading with the progress shown, until load replaces the state.
     */
    private val state = MutableStateFlow(State(Loading, screenInfo(STEP_FORM), isLoading = true))
    override val screenState: StateFlow<State> = state
    private val items = MutableStateFlow<List<FormItem>>(emptyList())
    override val formItems: StateFlow<List<FormItem>> = items

    val payload: Map<String, String>? get() = state.value.screenInfo?.payload

    /** Signing goes on on the backend, so the screen is not closed while it runs. */
    val isCloseIntercepted: Boolean
        get() = state.value.formState.let { it is Processing || (it is Sheet && it.sheet?.isProgressVisible == true) }

    /**
     * Property initializers run top to bottom, so document must be declared before this reads
     * idDocSetType.
     */
    private val analyticsDelegate = AnalyticsDelegate(Screen.ESignScreen, idDocSetType)
    /**
     * Set only by load; every user action returns early while it is null.
     */
    private var eSign: ESignDocument? = null
    /** What the sheet's button (or hiding the sheet) does. */
    private var sheetAction: (() -> Unit)? = null

    init {
        // If this load fails, the failure sheet's retry calls load again, because eSign is still
        // null.
        load()
    }

    private fun load() = step {
        val doc = fetchUseCase(idDocSetType)
        eSign = doc
        // The text item comes first and only when there is a description; the file item is always
        // there, so the list has one or two items.
        items.value = listOfNotNull(doc.description?.let { FormItem.FormItemText(it, SECTION) }, FormItem.FormItemFile(doc.id, doc.fileName))
        showContent()
    }

    private fun showContent() {
        // A new State, not a copy, so isLoading goes back to false and any sheet is dropped.
        state.value = State(Content, screenInfo(STEP_FORM), buttonText = strings.getString(R.string.sns_esign_action_sign), isButtonEnabled = true)
    }

    override fun onFormItemClicked(item: FormItem) {
        val doc = eSign ?: return
        if (item !is FormItem.FormItemFile) return
        // Keeps the current form and shows the spinner over it.
        state.value = state.value.copy(isLoading = true)
        step {
            // Downloaded into the app's cache directory off the main thread.
            val file = withContext(dispatchers.io) { fetchUseCase.downloadFile(doc, CoreDependencies.instance.context.cacheDir) }
            // If the download throws, the failure sheet's new State clears the spinner instead.
            state.value = state.value.copy(isLoading = false)
            fireEvent(ShowDocumentPreview(file, doc.fileName))
        }
    }

    fun onContinueClicked() {
        val doc = eSign ?: return
        // Disabling the button stops a second tap from submitting twice, and Processing keeps the
        // screen from closing.
        state.value = state.value.copy(formState = Processing, isButtonEnabled = false)
        step {
            // The result names where the code was sent: a label and a value, shown on the code
            // screen.
            val target = uploadUseCase(doc)
            state.value = State(
                Otp(strings.getString(R.string.sns_esign_otp_title), Target(target.label, target.value), strings.getString(R.string.sns_esign_otp_description)),
                screenInfo(STEP_OTP),
            )
        }
    }

    fun onOtpCodeEntered(code: String) {
        val doc = eSign ?: return
        state.value = state.value.copy(formState = Processing)
        step {
            signUseCase(doc, code)
            // No action, so hiding this progress sheet does nothing, and isCloseIntercepted keeps
            // the screen open.
            showSheet(SheetState(strings.getString(R.string.sns_esign_signing), null, isProgressVisible = true, buttonText = null), null)
            // Polls until "signed" or "failed"; any other status waits and asks again. The loop
            // has no count limit and ends only on those two statuses, an exception, or the
            // cancelling of viewModelScope.
            while (true) {
                val status = statusUseCase(doc)
                when (status.status) {
                    // return@step ends the block once the sheet shows; its button, or hiding it,
                    // marks Done and closes the screen.
                    STATUS_SIGNED -> return@step showSheet(
                        SheetState(strings.getString(R.string.sns_esign_signed), null, false, strings.getString(R.string.sns_esign_action_continue)),
                    ) {
                        state.value = State(Done, state.value.screenInfo)
                        finish()
                    }
                    // The backend's reason shows as the sheet's warning.
                    STATUS_FAILED -> return@step showFailure(status.reason)
                }
                // Two seconds pass between queries; the delay is cancelled along with
                // viewModelScope.
                delay(STATUS_POLL_INTERVAL_MS)
            }
        }
    }

    /** The code screen was closed: the submitted signing is dropped and the form is shown again. */
    fun onOtpCancelled() {
        val doc = eSign ?: return
        state.value = state.value.copy(formState = Processing)
        // A failed cancel shows the failure sheet; retrying from it goes back to the form.
        step {
            cancelUseCase(doc)
            showContent()
        }
    }

    fun onBottomSheetShown() = analyticsDelegate.customAppear(SHEET_NAME)

    fun onBottomSheetHidden() {
        analyticsDelegate.customDisappear(SHEET_NAME)
        // Hiding the sheet runs the same action as its button, so dismissing the signed sheet also
        // finishes.
        onBottomSheetButtonClicked()
    }

    fun onBottomSheetButtonClicked() {
        val action = sheetAction ?: return
        // Cleared before running, so a hide that follows a button click does not run the action a
        // second time.
        sheetAction = null
        action()
    }

    private fun showSheet(sheet: SheetState, action: (() -> Unit)?) {
        // Replaces any earlier action; null leaves the sheet's button and hiding with no effect.
        sheetAction = action
        state.value = State(Sheet(sheet), screenInfo(STEP_STATUS))
    }

    private fun showFailure(message: String?) = showSheet(
        SheetState(strings.getString(R.string.sns_esign_failed), message, false, strings.getString(R.string.sns_esign_action_retry)),
    ) {
        // Before the first load succeeds, retry fetches again; after it, the loaded document is
        // kept and the form comes back.
        if (eSign == null) load() else showContent()
    }

    /** Runs one backend step; a failure ends it in the failure sheet. */
    private fun step(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                // Only the exception's text is logged; its message also goes to the sheet.
                esignLog(TAG, "Step failed: $e")
                showFailure(e.message)
            }
        }
    }

    private fun screenInfo(step: String) = ScreenInfo(Screen.ESignScreen, mapOf("step" to step))

    private companion object {
        const val TAG = "SNSESignViewModel"
        const val SECTION = "esign"
        const val SHEET_NAME = "eSignStatusSheet"
        const val STEP_FORM = "form"
        const val STEP_OTP = "otp"
        const val STEP_STATUS = "status"
        const val STATUS_SIGNED = "signed"
        const val STATUS_FAILED = "failed"
        // In milliseconds.
        const val STATUS_POLL_INTERVAL_MS = 2000L
    }
}
