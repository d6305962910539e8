/*
 * Shows an exit survey screen in which a child form fragment collects answers, continue and skip
 * buttons send actions to an ExitSurveyViewModel, and a success view replaces the form once the
 * survey finishes. The view model comes from createViewModelLazy, scoped to this fragment and
 * built by a factory given the service locator and arguments. renderState is the only path from
 * state to UI: a Buttons state updates the buttons and installs the form, and a Success state logs
 * the chosen reasons and swaps in the success layout. As FormHost, the fragment hands its own view
 * model to the form.
 */
package com.ixrevan.sns.internal.features.presentation.exitsurvey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.presentation.helper.ThemeHelper
import com.ixrevan.sns.core.theme.SNSMetricElement
import com.ixrevan.sns.core.widget.SNSImageView
import com.ixrevan.sns.core.widget.SNSToolbarView
import com.ixrevan.sns.databinding.SnsExitSurveyBinding
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.trackClick
import com.ixrevan.sns.internal.core.common.GlobalSettings
import com.ixrevan.sns.internal.core.common.applyMetrics
import com.ixrevan.sns.internal.core.common.setTextOrHide
import com.ixrevan.sns.internal.core.common.bindView
import com.ixrevan.sns.internal.core.common.clear
import com.ixrevan.sns.internal.core.presentation.form.FormHost
import com.ixrevan.sns.internal.core.presentation.form.FormViewModel
import com.ixrevan.sns.internal.core.presentation.widget.SNSStepState
import com.ixrevan.sns.core.presentation.form.FormFragment

internal class ExitSurveyFragment : BaseFragment<SnsExitSurveyBinding, ExitSurveyViewModel.State, ExitSurveyViewModel>(), FormHost {

    /**
     * The store owner is the fragment itself, so the view model lives as long as this fragment,
     * not the activity; since Fragment implements HasDefaultViewModelProviderFactory, the extras
     * producer passes its default creation extras.
     */
    private val storeOwner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) {
        this
    }

    private val viewModelDelegate =
        createViewModelLazy(
            viewModelClass = ExitSurveyViewModel::class,
            storeProducer = {
                storeOwner.viewModelStore
            },
            factoryProducer = {
                ExitSurveyViewModelFactory(this, serviceLocator, arguments)
            },
            extrasProducer = {
                storeOwner.let { if (it is HasDefaultViewModelProviderFactory) it.defaultViewModelCreationExtras else CreationExtras.Empty }
            }
        )

    // <editor-fold desc="Views">
    override val poweredByText: TextView? by bindView(R.id.sns_powered)

    private val toolBar by bindView<SNSToolbarView>(R.id.sns_toolbar)
    private val contentView by bindView<ViewGroup>(R.id.sns_content)
    private val continueButton by bindView<TextView>(R.id.sns_continue)
    private val skipButton by bindView<TextView>(R.id.sns_skip)

    /**
     * Whatever child fragment sits in the content container; showButtons puts the FormFragment
     * there, so a non-null value means the form is already installed.
     */
    private val successFragment
        get() = contentView?.let { childFragmentManager.findFragmentById(it.id) }
    // </editor-fold>

    override val formViewModel: FormViewModel
        get() = viewModel

    /**
     * The same constant goes to the FormFragment and to every analytics event here.
     */
    override val idDocSetType: String
        get() = "TYPE_UNKNOWN"

    override val logTag = "SNSExitSurveyFragment"
    override val viewModel: ExitSurveyViewModel by viewModelDelegate

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SnsExitSurveyBinding =
        SnsExitSurveyBinding.inflate(inflater, container, false)

    // <editor-fold desc="Success">
    private fun showSuccess(successText: String) {
        // The form must be removed before the container is cleared and refilled, otherwise the
        // fragment manager would still own a fragment whose views are gone.
        successFragment?.let { fragment ->
            childFragmentManager.commit { remove(fragment) }
        }
        continueButton?.visibility = View.GONE
        skipButton?.visibility = View.GONE
        contentView?.apply {
            clear()
            removeAllViews()
            // With attachToRoot true, inflate returns the container itself, so the lookups below
            // search the container that now holds the success layout.
            val successView = LayoutInflater.from(requireContext())
                .inflate(R.layout.sns_exit_survey_success, this, true)
            successView?.findViewById<SNSImageView>(R.id.sns_success_icon)?.apply {
                setImageDrawable(
                    GlobalSettings.iconHandler.onResolveIcon(
                        requireContext(),
                        SNSIconHandler.SNSResultIcons.SUCCESS.imageName
                    )
                )
                setSNSStepState(SNSStepState.PROCESSING)
            }
            successView?.findViewById<TextView>(R.id.sns_success_title)?.let { text ->
                text.setTextOrHide(successText)
            }
        }
    }

    private fun showButtons(continueText: String, skipText: String) {
        contentView?.let { contentView ->
            if (successFragment == null) {
                continueButton?.text = continueText
                skipButton?.text = skipText
                // commitNow makes the form visible to successFragment before the next render, so
                // it is not added twice; allowStateLoss lets the commit run even after the state
                // has been saved.
                childFragmentManager.commitNow(allowStateLoss = true) {
                    replace(contentView.id, FormFragment.newInstance("ExitSurvey", idDocSetType), null)
                }
            }
        }
    }
    // </editor-fold>

    // <editor-fold desc="Click handlers">
    private val skipClickListener = OnClickListener {
        // Skip is tracked at click time, while the continue click is tracked only when the Success
        // state arrives, so that the reasons can be attached.
        analyticsDelegate.trackClick(screen, idDocSetType, Control.SkipButton)
        viewModel.onAction(ExitSurveyViewModel.Action.Skip)
    }

    private val continueClickListener = OnClickListener {
        viewModel.onAction(ExitSurveyViewModel.Action.Continue)
    }
    // </editor-fold>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBar?.setCloseButtonVisible(false)
        skipButton?.setOnClickListener(skipClickListener)
        continueButton?.setOnClickListener(continueClickListener)
        // Continue starts disabled and is only enabled by a Buttons state whose enabled flag is
        // true.
        continueButton?.isEnabled = false
        ThemeHelper.theme?.let { theme ->
            val paddingTop = ThemeHelper.getMetric(theme, SNSMetricElement.SECTION_HEADER_ALIGNMENT)
            if (paddingTop != null) {
                applyMetrics(
                    paddingTop.toInt(),
                    paddingTop.toInt(),
                    null,
                    null,
                    continueButton, skipButton
                )
            }
        }
    }

    override fun renderState(state: ExitSurveyViewModel.State, savedInstanceState: Bundle?) {
        if (state is ExitSurveyViewModel.State.Buttons) {
            continueButton?.isEnabled = state.enabled
            showButtons(state.continueText, state.skipText)
        } else if (state is ExitSurveyViewModel.State.Success) {
            // Reasons are sent as a list, for example two selected reasons produce a two-element
            // list under the key "reasons".
            analyticsDelegate.trackClick(
                screen,
                idDocSetType,
                Control.ContinueButton,
                mapOf("reasons" to state.reasons.toList())
            )
            showSuccess(state.successText)
        }
    }

    companion object {
        /**
         * Takes no arguments, so the factory receives null arguments unless the caller sets them
         * on the returned fragment.
         */
        fun newInstance(): Fragment = ExitSurveyFragment()
    }

}
