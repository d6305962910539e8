/*
 * Drives a screen where the applicant picks a payment method for a document and then continues
 * into that method's flow. Options come from the loaded state's config for the document's type,
 * mapped through PaymentMethodMapper. The current choice lives in selectedType, a shared
 * MutableStateFlow that user actions write and ViewStateFlow reads to rebuild the view state on
 * each change. UI actions arrive through handleAction and are routed to the selection, continue or
 * auto-open handlers. createInitialState branches on how many options exist before building the
 * view-state flow.
 */
package com.ixrevan.sns.internal.features.presentation.paymentmethod.selector

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import com.ixrevan.sns.core.presentation.base.BaseStateViewModel
import com.ixrevan.sns.core.presentation.base.BaseStateViewModel.State
import com.ixrevan.sns.core.presentation.base.BaseStateViewModel.ViewState.Content
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.analytics.AnalyticsDelegate
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.FinishReason
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository.DynamicStrings
import com.ixrevan.sns.internal.features.domain.utils.LoggerConfig
import com.ixrevan.sns.internal.features.domain.utils.createLogger
import com.ixrevan.sns.internal.features.presentation.paymentmethod.PaymentMethodMapper
import com.ixrevan.sns.internal.features.presentation.paymentmethod.PaymentMethodOption
import kotlinx.coroutines.launch

internal class PaymentMethodSelectorViewModel(
    val document: Document,
    commonRepository: CommonRepository,
    dynamicRepository: DynamicRepository,
) : BaseStateViewModel<PaymentMethodSelectorViewModel.ViewState>(commonRepository, dynamicRepository) {

    private val logger = createLogger(LoggerConfig(), "SNSPaymentMethodSelector")

    private val analytics = AnalyticsDelegate(Screen.PaymentMethodsSelectorScreen, document.type.apiName)

    /**
     * Null means nothing is chosen; continue is then disabled in the view state and ignored by
     * onContinueClicked.
     */
    val selectedType = MutableStateFlow<String?>(null)

    data class OpenBankCardFlow(val photosAmount: PhotosAmount) : BaseViewModel.Event

    object AutoOpenEvent : BaseStateViewModel.Action
    data class OptionSelectedEvent(val typeKey: String) : BaseStateViewModel.Action
    object ContinueEvent : BaseStateViewModel.Action

    /**
     * Only BankCard options fire an event here; for any other option type this method does
     * nothing.
     */
    private fun fireOpenEventFor(option: PaymentMethodOption) {
        if (option is PaymentMethodOption.BankCard) {
            fireEvent(OpenBankCardFlow(option.photosAmount))
        }
    }

    fun onItemSelected(typeKey: String) {
        logger.log("onItemSelected, typeKey=$typeKey")
        analytics.track(Control.ListItem, mapOf("selected" to typeKey))
        // Writing the value makes ViewStateFlow emit a new ViewState; a StateFlow skips a value
        // equal to the current one, so reselecting the same key causes no new emission.
        selectedType.value = typeKey
    }

    private fun onContinueClicked() {
        // The early return mirrors continueEnabled, which is false exactly when this value is
        // null.
        val selected = selectedType.value ?: return
        logger.log("onContinueClicked, selected=$selected")
        analytics.track(Control.ContinueButton, mapOf("selected" to selected))
        // The state is reloaded and the options resolved again instead of reusing the initial
        // list; if the selected key is no longer among them, no event fires.
        viewModelScope.launch {
            val state = loadState()
            val options = resolveOptions(state)
            options.firstOrNull { it.typeKey == selected }?.let { fireOpenEventFor(it) }
        }
    }

    /**
     * The opener receives fireOpenEventFor as its bank-card callback and a lambda that finishes
     * with FinishReason.Completed.
     */
    private val autoOpener = PaymentMethodAutoOpener(
        openBankCard = ::fireOpenEventFor,
        finish = { finish(FinishReason.Completed) },
        logger = logger,
    )

    override fun handleAction(event: BaseStateViewModel.Action) {
        when (event) {
            is AutoOpenEvent -> requestAutoOpen()
            is OptionSelectedEvent -> onItemSelected(event.typeKey)
            is ContinueEvent -> onContinueClicked()
        }
    }

    fun requestAutoOpen() = autoOpener.open()

    /**
     * Any missing link in the safe-call chain (null state, no config entry for this document type,
     * or no payment methods) yields an empty list.
     */
    fun resolveOptions(state: State?): List<PaymentMethodOption> =
        state?.config?.get(document.type)?.paymentMethods
            ?.let { PaymentMethodMapper.toOptions(it) }
            .orEmpty()

    data class SelectableItem(
        val typeKey: String,
        val title: CharSequence,
        val isSelected: Boolean,
    )

    data class ViewState(
        val title: CharSequence,
        val sectionHeader: CharSequence,
        val continueButtonText: CharSequence,
        val continueEnabled: Boolean,
        val items: List<SelectableItem>,
    ) : Content()

    fun createViewStateFlow(state: State, options: List<PaymentMethodOption>): Flow<ViewState> {
        // Preselects the first option only while nothing is chosen. compareAndSet(null, …) keeps a
        // key that onItemSelected wrote in the meantime. Example: options [A, B] with no selection
        // make A selected; if B was already picked, B stays.
        if (selectedType.value == null) {
            options.firstOrNull()?.typeKey?.let { selectedType.compareAndSet(null, it) }
        }
        return ViewStateFlow(selectedType, state.strings, options)
    }

    override fun getDocumentType() = "PAYMENT_METHODS"

    override fun createInitialState(state: State): Flow<ViewState> {
        val options = resolveOptions(state)
        // Two or more options skip both branches. Every path still returns createViewStateFlow, so
        // zero options produce a flow with an empty item list.
        when (options.size) {
            0 -> {
                logger.log("buildViewStateFlow: 0 options → throwError")
                throwError(IllegalStateException("No payment methods available for applicant"), "PAYMENT_METHODS")
            }
            1 -> {
                logger.log("buildViewStateFlow: 1 options → requestAutoOpen")
                autoOpener.requestAutoOpen(options.first())
            }
        }
        return createViewStateFlow(state, options)
    }

    class ViewStateFlow(
        private val selected: Flow<String?>,
        private val strings: DynamicStrings?,
        private val options: List<PaymentMethodOption>,
    ) : Flow<ViewState> {

        /**
         * Each collection subscribes to selected and emits one ViewState per value it receives.
         * With a StateFlow source this starts from the current value and never completes on its
         * own.
         */
        override suspend fun collect(collector: FlowCollector<ViewState>) {
            selected.collect(ViewStateFlowCollector(collector, strings, options))
        }

        private class ViewStateFlowCollector(
            private val downstream: FlowCollector<ViewState>,
            private val strings: DynamicStrings?,
            private val options: List<PaymentMethodOption>,
        ) : FlowCollector<String?> {
            /**
             * A missing strings object or key gives empty text. If value matches no option's key,
             * no item is marked selected, yet continue stays enabled because value is non-null.
             */
            override suspend fun emit(value: String?) {
                downstream.emit(
                    ViewState(
                        title = strings?.getString("sns_paymentmethods_selector_title").orEmpty(),
                        sectionHeader = strings?.getString("sns_paymentmethods_selector_section").orEmpty(),
                        continueButtonText = strings?.getString("sns_paymentmethods_selector_action_continue").orEmpty(),
                        continueEnabled = value != null,
                        items = options.map { option ->
                            SelectableItem(
                                typeKey = option.typeKey,
                                title = strings?.getString(option.titleKey).orEmpty(),
                                isSelected = option.typeKey == value,
                            )
                        },
                    ),
                )
            }
        }
    }
}
