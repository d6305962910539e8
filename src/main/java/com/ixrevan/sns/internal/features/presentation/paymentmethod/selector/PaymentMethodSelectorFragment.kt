/*
 * Shows payment method types as radio cards, passes the user's choice and Continue taps to the
 * view model, and leads into the bank card flow. State from the view model goes through
 * renderState. That method rebuilds the radio group only when the set of item keys and titles
 * changes, then syncs which card is checked. A Continue tap sends ContinueEvent. If the view model
 * answers with OpenBankCardFlow, an instructions screen opens under a request key. A RESULT_OK
 * result from that screen that carries a BankCardInstructionsPayload then opens the upload
 * fragment. The result listener is registered on the activity's fragment manager in onViewCreated
 * and is bound to the view lifecycle.
 */
package com.ixrevan.sns.internal.features.presentation.paymentmethod.selector

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.core.view.forEach
import androidx.fragment.app.viewModels
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.BaseBindingFragment
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.core.presentation.helper.ThemeHelper
import com.ixrevan.sns.core.presentation.helper.ViewStyleHelper
import com.ixrevan.sns.core.theme.SNSMetricElement
import com.ixrevan.sns.core.widget.SNSCardRadioButton
import com.ixrevan.sns.databinding.PaymentMethodSelectorBinding
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.ArgumentsUtils
import com.ixrevan.sns.internal.core.presentation.intro.IntroScene
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.NavigationRequest
import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount
import com.ixrevan.sns.internal.features.presentation.paymentmethod.upload.PaymentMethodsBankCardUploadFragment
import com.ixrevan.sns.internal.log.AppLogger
import kotlinx.parcelize.Parcelize
import androidx.transition.TransitionManager

internal class PaymentMethodSelectorFragment : BaseBindingFragment<PaymentMethodSelectorBinding, PaymentMethodSelectorViewModel.ViewState, PaymentMethodSelectorViewModel>() {

    /**
     * Sent to the instructions screen and expected back in its result bundle under "payload". Only
     * photosAmount is read from it.
     */
    @Parcelize
    data class BankCardInstructionsPayload(
        val photosAmount: PhotosAmount,
    ) : Parcelable

    override val idDocSetType: String = "PAYMENT_METHODS"

    override val screen: Screen = Screen.PaymentMethodsSelectorScreen

    /**
     * The last list drawn into the radio group, which updateItems compares against to skip
     * rebuilding. It is cleared in onDestroyView so that a new view is rebuilt rather than matched
     * against the buttons of a discarded view.
     */
    private var items: List<PaymentMethodSelectorViewModel.SelectableItem>? = null

    override val viewModel by viewModels<PaymentMethodSelectorViewModel> {
        PaymentMethodSelectorViewModelFactory(document, this, serviceLocator, arguments)
    }

    /**
     * Read once, on first access. A missing bundle or "ARGS_DOCUMENT" entry logs an error and
     * yields null, and that null is still passed to the view model factory and the upload
     * fragment.
     */
    private val document: Document? by lazy {
        arguments?.let { ArgumentsUtils.getParcelableCompat(it, "ARGS_DOCUMENT", Document::class.java, null) } ?: run {
            AppLogger.e(logTag, "Document argument is required")
            null
        }
    }

    /**
     * Built from idDocSetType and the class's simple name, e.g.
     * "instructions_request_key_PAYMENT_METHODS_PaymentMethodSelectorFragment". Opening the screen
     * and listening for its result both use this getter, so the keys match.
     */
    private val instructionsRequestKey: String
        get() = "instructions_request_key_${idDocSetType}_${PaymentMethodSelectorFragment::class.simpleName}"

    private fun subscribeToInstructionsResult() {
        // Bound to viewLifecycleOwner, so the listener goes away with the view and is registered
        // again on each onViewCreated.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            instructionsRequestKey,
            viewLifecycleOwner
        ) { _, bundle ->
            handleBankCardPayloadResult(bundle)
        }
    }

    override fun handleEvent(event: BaseViewModel.Event) {
        // Only OpenBankCardFlow is handled here; every other event goes to the base class.
        when (event) {
            is PaymentMethodSelectorViewModel.OpenBankCardFlow -> openBankCardInstructions(event.photosAmount)
            else -> super.handleEvent(event)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        items = null
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including returns from the instructions or upload screens. Whether
        // anything opens is left to the view model.
        viewModel.handleAction(PaymentMethodSelectorViewModel.AutoOpenEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBindingOrNull()?.apply {
            ThemeHelper.theme?.let {
                ThemeHelper.getMetric(it, SNSMetricElement.SECTION_HEADER_ALIGNMENT)?.let { alignment ->
                    ViewStyleHelper.applyTextStyle(
                        textView = headerTextView,
                        selector = alignment
                    )
                }
            }

            // The click only sends ContinueEvent; the bank card screen opens only if the view
            // model replies with OpenBankCardFlow.
            btnSelectBankCard.setOnClickListener { onSelectBankCardClick(it) }
        }

        subscribeToInstructionsResult()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PaymentMethodSelectorBinding {
        return PaymentMethodSelectorBinding.inflate(inflater, container, false)
    }

    private fun onSelectBankCardClick(v: View) {
        viewModel.handleAction(PaymentMethodSelectorViewModel.ContinueEvent)
    }

    override fun renderState(state: PaymentMethodSelectorViewModel.ViewState, savedInstanceState: Bundle?) {
        getBindingOrNull()?.apply {
            tvTitle.text = state.title
            headerTextView.text = state.sectionHeader
            btnSelectBankCard.text = state.continueButtonText
            btnSelectBankCard.isEnabled = state.continueEnabled
            // Items are rebuilt before the selection is synced, because updateSelection finds
            // button ids among the group's current children through their tags.
            updateItems(state.items)
            updateSelection(state.items)
        }
    }

    fun openBankCardInstructions(photosAmount: PhotosAmount) {
        appListener?.openScreen(
            requestKey = instructionsRequestKey,
            request = NavigationRequest(
                idDocSetType = "PAYMENT_METHODS",
                sceneName = IntroScene.PAYMENT_METHOD_BANK_CARD.sceneName,
                attributes = mapOf("paymentMethod" to "bankCard")
            ),
            data = BankCardInstructionsPayload(photosAmount = photosAmount)
        )
    }

    private fun handleBankCardPayloadResult(bundle: Bundle) {
        // A result other than RESULT_OK, or a bundle without a payload, returns without
        // navigating, which leaves the user on the selector.
        val payload = bundle.takeIf { resultCode(it) == RESULT_OK }
            ?.let { ArgumentsUtils.getParcelableCompat(it, "payload", BankCardInstructionsPayload::class.java, null) }
            ?: return

        navigateTo(
            PaymentMethodsBankCardUploadFragment.getInstance(document, payload.photosAmount),
            tag = "SNSBankCardUploadFragment"
        )
    }

    fun updateItems(items: List<PaymentMethodSelectorViewModel.SelectableItem>) {
        val binding = getBindingOrNull() ?: return

        // Compares sets of (typeKey, title text) pairs, so a change in order, a duplicate or an
        // isSelected change does not rebuild. For example, [card, iban] followed by [iban, card]
        // with card now selected keeps the existing buttons, and only updateSelection changes the
        // check. The first call, when this.items is null, always builds.
        if (this.items != null && this.items?.map { it.typeKey to it.title.toString() }?.toSet() == items.map {
                it.typeKey to it.title.toString()
            }.toSet()) return

        this.items = items
        // Starts a delayed transition so that removing and adding the children is animated.
        TransitionManager.beginDelayedTransition(binding.rgPaymentMethodTypes, null)
        binding.rgPaymentMethodTypes.removeAllViews()

        items.forEach { item ->
            val button = createItemButton(item)
            addItemView(binding.rgPaymentMethodTypes, button)
        }
    }

    fun updateSelection(items: List<PaymentMethodSelectorViewModel.SelectableItem>) {
        val binding = getBindingOrNull() ?: return
        // The first selected item's key is used. If no item is selected, or no child matches,
        // newCheckedId stays View.NO_ID and check clears the group. If several children share the
        // key, the last one wins.
        val selectedButtonId = items.find { it.isSelected }?.typeKey

        var newCheckedId = View.NO_ID
        binding.rgPaymentMethodTypes.forEach { child ->
            val buttonItem = child.tag as? PaymentMethodSelectorViewModel.SelectableItem ?: return@forEach
            if (buttonItem.typeKey == selectedButtonId) {
                newCheckedId = child.id
            }
        }

        // Check is called only when the id differs, because a check fires the buttons' listeners,
        // which would post another OptionSelectedEvent.
        if (newCheckedId != binding.rgPaymentMethodTypes.checkedRadioButtonId) {
            binding.rgPaymentMethodTypes.check(newCheckedId)
        }
    }

    fun createItemButton(item: PaymentMethodSelectorViewModel.SelectableItem): SNSCardRadioButton {
        return SNSCardRadioButton(
            context = requireContext(),
            metricElement = SNSMetricElement.DOCUMENT_TYPE_CARD_STYLE
        ).apply {
            text = item.title
            // The tag holds the whole item so that updateSelection can map a child back to its
            // typeKey. RadioGroup gives each added button that has no id a generated id, and that
            // id is what gets checked.
            tag = item
            setOnCheckedChangeListener { button, isChecked ->
                onItemCheckedChange(item, button, isChecked)
            }
        }
    }

    private fun onItemCheckedChange(item: PaymentMethodSelectorViewModel.SelectableItem, button: CompoundButton, isChecked: Boolean) {
        // The button losing its check also calls this listener with false, so only the newly
        // checked item sends an event. It is posted: a render inside this callback would check the
        // group again before the group has taken this check, leaving no card checked.
        if (isChecked) {
            button.post { viewModel.handleAction(PaymentMethodSelectorViewModel.OptionSelectedEvent(item.typeKey)) }
        }
    }

    private fun addItemView(rgPaymentMethods: RadioGroup, itemView: View) {
        rgPaymentMethods.addView(itemView, createItemLayoutParams())
    }

    /**
     * Makes each card full width and as tall as its content, with a bottom margin of
     * sns_margin_small between cards.
     */
    private fun createItemLayoutParams(): RadioGroup.LayoutParams {
        return RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT,
            RadioGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                0,
                0,
                0,
                resources.getDimensionPixelSize(R.dimen.sns_margin_small)
            )
        }
    }

    companion object {

        fun getInstance(
            document: Document?
        ): PaymentMethodSelectorFragment {
            // Stores the document under "ARGS_DOCUMENT", the key the lazy document property reads.
            // A null document is stored as it is and is logged as missing later.
            return PaymentMethodSelectorFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARGS_DOCUMENT", document)
                }
            }
        }
    }

}
