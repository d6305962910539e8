/*
 * Drives an e-signing screen by turning each SNSESignViewModel state into views and sending user
 * actions back to the view model. In renderState, the form state picks the view: a FormFragment
 * inside this fragment's content container, an OtpFragment placed in the parent fragment manager,
 * or an optional bottom sheet. The continue button and the progress indicator are redrawn on every
 * render. OTP results come back through the "esign_otp" fragment-result key, whose listener is
 * registered in onCreate. lastScreen holds the screen info from the previous render, so analytics
 * records a screen opening only when that info changes.
 */
package com.ixrevan.sns.internal.features.presentation.esign

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import androidx.fragment.app.viewModels
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.core.presentation.base.CoreFragment
import com.ixrevan.sns.core.presentation.form.FormFragment
import com.ixrevan.sns.core.widget.SNSCommonBottomSheetView
import com.ixrevan.sns.core.widget.SNSProgressBarView
import com.ixrevan.sns.core.widget.SNSWarningView
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.analytics.trackClick
import com.ixrevan.sns.internal.core.analytics.trackScreenOpened
import com.ixrevan.sns.internal.core.common.FinishReason
import com.ixrevan.sns.internal.core.common.GlobalSettings
import com.ixrevan.sns.internal.core.common.bindView
import com.ixrevan.sns.internal.core.common.hideKeyboard
import com.ixrevan.sns.internal.core.common.setTextOrHide
import com.ixrevan.sns.internal.core.presentation.form.FormHost
import com.ixrevan.sns.internal.core.presentation.form.FormViewModel
import com.ixrevan.sns.internal.core.presentation.screen.ScreenArgs
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.presentation.otp.OtpFragment
import com.ixrevan.sns.internal.log.AppLogger

/**
 * Serves as the FormHost for the embedded FormFragment by exposing its view model as
 * formViewModel.
 */
internal class SNSESignFragment : BaseFragment<Nothing, SNSESignViewModel.State, SNSESignViewModel>(),
    FormHost {

    override val viewModel: SNSESignViewModel by viewModels {
        // The arguments bundle carries the Document that newInstance stores under "ARG_DOCUMENT".
        ESignViewModelFactory(this, serviceLocator, arguments)
    }

    private val bottomSheet: SNSCommonBottomSheetView? by bindView(R.id.sns_esign_bottom_sheet)
    /**
     * Looked up again on each access, so it is null while the fragment has no view.
     */
    val childContentView: ViewGroup?
        get() = view?.findViewById(R.id.sns_child_content)
    val button: Button? by bindView(R.id.sns_button)
    private var contentView: ViewGroup? = null

    /**
     * Searches parentFragmentManager, not the child manager, because showOtpScreen commits the OTP
     * fragment there.
     */
    val hostedFragment: Fragment?
        get() = parentFragmentManager.findFragmentById(childContentView?.id ?: 0)

    override val layoutId: Int? get() = R.layout.sns_fragment_esign
    override val screen: Screen get() = viewModel.screen
    override val idDocSetType: String get() = viewModel.idDocSetType

    val content: ViewGroup? by bindView(R.id.sns_content)
    /**
     * The safe cast yields null when the container holds some other fragment type.
     */
    val formFragment: FormFragment? get() = childFragmentManager.findFragmentById(content?.id ?: 0) as? FormFragment

    override val formViewModel: FormViewModel get() = viewModel

    override fun getOpenPayload(): Map<String, String>? = viewModel.payload

    override fun getClosePayload(): Map<String, String>? = viewModel.payload

    /**
     * renderState compares this with each new screenInfo to detect a screen change.
     */
    private var lastScreen: SNSESignViewModel.ScreenInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key matches forResult("esign_otp") in showOtpScreen; with this fragment as lifecycle
        // owner, results arrive only while it is at least started.
        parentFragmentManager.setFragmentResultListener("esign_otp", this) { _, result ->
            handleOtpInputResult(result)
        }
    }

    override fun onFinishCalled(finishReason: FinishReason): Boolean {
        esignLog("SNSESignFragment", "onFinishCalled: $finishReason")

        return when {
            // A close request that the view model intercepts returns false and skips the base
            // finish handling; every other reason goes to the base class.
            finishReason == FinishReason.CloseRequested && viewModel.isCloseIntercepted -> false
            else -> super.onFinishCalled(finishReason)
        }
    }

    override fun handleEvent(event: BaseViewModel.Event) {
        esignLog("SNSESignFragment", "handleEvent: $event")

        // The preview opens through appListener with index 0 and the document name as payload;
        // returning early keeps the event from the base handler.
        if (event is SNSESignViewModel.ShowDocumentPreview) {
            appListener?.openFile(
                event.file,
                0,
                idDocSetType,
                screen = Screen.ESignDocumentPreviewScreen,
                payload = mapOf("docName" to event.name)
            )
            hideBottomSheet()
            return
        }

        super.handleEvent(event)
    }

    override fun renderState(state: SNSESignViewModel.State, savedInstanceState: Bundle?) {
        val hostedOtpFragment = hostedFragment as? OtpFragment

        // Logging is skipped while an OTP fragment is hosted and the state is still Otp.
        if (hostedOtpFragment == null || state.formState !is SNSESignViewModel.Otp) {
            esignLog("SNSESignFragment", "$state")
        }

        appListener?.showProgress(
            state.formState is SNSESignViewModel.Processing || state.isLoading
        )

        // handleScreenChanged reads lastScreen as the previous screen, so the field must be
        // updated only after the call.
        if (state.screenInfo != lastScreen) {
            handleScreenChanged(state)
            lastScreen = state.screenInfo
        }

        val formState = state.formState
        // Sheet states redraw the sheet later through showFormState, so hiding it here only clears
        // a sheet left from an earlier state.
        if (!formState.hasBottomSheet) hideBottomSheet()

        // Any other state, such as Processing, leaves the hosted fragments as they are.
        when (formState) {
            is SNSESignViewModel.Loading, is SNSESignViewModel.Sheet, is SNSESignViewModel.Content -> {
                showFormState(formState)
            }
            is SNSESignViewModel.Otp -> {
                showOtpScreen(formState)
            }
            else -> {}
        }

        button?.let { it.setTextOrHide(state.buttonText) }
        // The listener is cleared on every render and set again only when there is button text, so
        // a hidden button keeps no old handler.
        button?.setOnClickListener(null)
        button?.isEnabled = state.isButtonEnabled
        if (state.buttonText != null) {
            button?.setOnClickListener {
                it.hideKeyboard()
                analyticsDelegate.trackClick(viewModel.screen, idDocSetType, Control.ContinueButton, viewModel.payload)
                viewModel.onContinueClicked()
            }
        }
    }

    fun showBottomSheet(stateView: SNSESignViewModel.Sheet) {
        val sheetState = stateView.sheet

        // A Sheet state with no sheet content hides any sheet still showing.
        if (sheetState == null) {
            hideBottomSheet()
            return
        }

        bottomSheet?.visibility = View.VISIBLE
        // The layout is inflated at most once per show cycle; hideBottomSheet resets contentView,
        // so the next show inflates it again.
        if (contentView == null) {
            contentView = bottomSheet?.inflate(R.layout.sns_esign_bottom_sheet) as ViewGroup?
        }

        // The callback receives true when the sheet is shown and false when it is hidden, and the
        // hidden case also collapses the container.
        bottomSheet?.setStateCallback {
            if (it) {
                viewModel.onBottomSheetShown()
            } else {
                viewModel.onBottomSheetHidden()
                bottomSheet?.visibility = View.GONE
            }
        }

        // This is the sheet's own button and hides the fragment's button property inside this
        // method.
        val button = contentView?.findViewById<Button>(R.id.sns_button)
        contentView?.findViewById<TextView>(R.id.sns_title)?.apply {
            setTextOrHide(sheetState.title)
        }
        contentView?.findViewById<SNSProgressBarView>(R.id.sns_esign_bottom_progress_bar)?.apply {
            visibility = if (sheetState.isProgressVisible) View.VISIBLE else View.GONE
        }
        contentView?.findViewById<SNSWarningView>(R.id.sns_warning)?.apply {
            // Example: a null or "" warning sets GONE, while any other text sets VISIBLE and
            // becomes the subtitle.
            visibility = if (sheetState.warning.isNullOrEmpty()) View.GONE else View.VISIBLE
            setSubtitle(sheetState.warning)
            setIconStart(
                GlobalSettings.iconHandler.onResolveIcon(
                    requireContext(),
                    SNSIconHandler.SNSCommonIcons.WARNING.imageName
                )
            )
        }
        button?.apply {
            setTextOrHide(sheetState.buttonText)
            setOnClickListener {
                viewModel.onBottomSheetButtonClicked()
            }
        }

        bottomSheet?.show()
    }

    fun hideBottomSheet() {
        esignLog("SNSESignFragment", "hideBottomSheet")
        // The callback is cleared before hide(), so hiding from code does not report
        // onBottomSheetHidden to the view model.
        bottomSheet?.setStateCallback(null)
        bottomSheet?.hide()

        bottomSheet?.visibility = View.GONE
        contentView = null
    }

    fun removeHostedFragment() {
        // Does nothing when nothing is hosted; commitNow removes the fragment synchronously,
        // before the caller goes on.
        val fragment = hostedFragment ?: return
        parentFragmentManager.commitNow {
            remove(fragment)
        }
    }

    fun handleScreenChanged(state: SNSESignViewModel.State) {
        val currentScreen = state.screenInfo ?: return
        val prevScreen = lastScreen ?: return
        AppLogger.i("SNSESignFragment", "Screen closed ${prevScreen.screen} ${prevScreen.payload}")
        esignLog("SNSESignFragment", "Screen changed ${currentScreen.screen} ${currentScreen.payload}")
        analyticsDelegate.trackScreenOpened(
            currentScreen.screen,
            idDocSetType,
            currentScreen.payload
        )
    }

    fun handleOtpInputResult(result: Bundle) {
        esignLog("SNSESignFragment", "handleOtpInputResult: $result")
        // An entered code with no KEY_CODE value is passed on as ""; result codes other than these
        // two are ignored.
        when (CoreFragment.resultCode(result)) {
            OtpFragment.RESULT_CANCELLED -> viewModel.onOtpCancelled()
            OtpFragment.RESULT_CODE_ENTERED -> viewModel.onOtpCodeEntered(result.getString(OtpFragment.KEY_CODE) ?: "")
        }
    }

    fun showOtpScreen(stateView: SNSESignViewModel.Otp) {
        val hostedOtpFragment = hostedFragment as? OtpFragment
        // Repeated renders of an Otp state do not recreate an OTP fragment that is already
        // visible.
        if (hostedOtpFragment != null && hostedOtpFragment.isVisible) return

        // Without a document the OTP screen is not shown, and the previously hosted fragment stays
        // in place.
        val doc = viewModel.document ?: return
        removeHostedFragment()

        val fragment = OtpFragment.newInstance(
            "ESIGN",
            doc,
            "esign",
            ScreenArgs(
                stateView.title,
                stateView.target?.let { ScreenArgs.Target(it.label, it.value) },
                stateView.description
            )
        ).forResult("esign_otp")

        parentFragmentManager.beginTransaction().apply {
            // The fragment is added to the back stack so Back pops it, and commit() runs
            // asynchronously, unlike the commitNow calls elsewhere.
            replace(childContentView?.id ?: 0, fragment, "SNSOtpInputFragment")
            addToBackStack("SNSOtpInputFragment")
            commit()
        }
    }

    fun showFormState(stateView: SNSESignViewModel.FormState) {
        removeHostedFragment()
        // The form fragment is created once and reused by later renders; commitNow makes it
        // present before any sheet is drawn.
        if (formFragment == null) {
            childFragmentManager.commitNow {
                replace(
                    content?.id ?: 0,
                    FormFragment.newInstance("SNSESignFragment", idDocSetType)
                )
            }
        }

        // Loading and Content only make sure the form exists, while Sheet also draws the bottom
        // sheet.
        if (stateView is SNSESignViewModel.Sheet) {
            showBottomSheet(stateView)
        }
    }

    companion object {

        /**
         * The document is put under "ARG_DOCUMENT" in arguments, and the view-model factory
         * receives it from there.
         */
        fun newInstance(
            document: Document
        ): SNSESignFragment {
            return SNSESignFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARG_DOCUMENT", document)
                }
            }
        }
    }
}
