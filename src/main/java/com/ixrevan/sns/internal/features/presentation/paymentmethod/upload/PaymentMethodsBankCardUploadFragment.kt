/*
 * Screen for uploading bank card photos. getInstance stores the document and the number of photos
 * in the arguments. The view model delegate reads both back and passes them to
 * BankCardUploadViewModelFactory. renderState only puts the state's title into the title view.
 */
package com.ixrevan.sns.internal.features.presentation.paymentmethod.upload

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.internal.core.common.ArgumentsUtils
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount

internal class PaymentMethodsBankCardUploadFragment :
    BaseFragment<Nothing, SNSBankCardUploadViewModel.ViewState, SNSBankCardUploadViewModel>() {

    override val idDocSetType: String = "PAYMENT_METHODS"

    override val layoutId: Int
        get() = R.layout.sns_fragment_bank_card_upload

    /**
     * Created lazily on first access. The photos amount must be present: a missing value makes the
     * cast fail. The document may come back null and is passed on as is.
     */
    override val viewModel by viewModels<SNSBankCardUploadViewModel> {
        val args = requireArguments()
        BankCardUploadViewModelFactory(
            ArgumentsUtils.getParcelableCompat(args, ARGS_DOCUMENT, Document::class.java, null),
            args.getSerializable(ARGS_PHOTOS_AMOUNT) as PhotosAmount,
            this, serviceLocator, args,
        )
    }

    override fun renderState(state: SNSBankCardUploadViewModel.ViewState, savedInstanceState: Bundle?) {
        // Before the view exists, or after it is destroyed, view is null and nothing is rendered.
        view?.findViewById<TextView>(R.id.sns_title)?.text = state.title
    }

    companion object {
        private const val ARGS_DOCUMENT = "ARGS_DOCUMENT"
        private const val ARGS_PHOTOS_AMOUNT = "ARGS_PHOTOS_AMOUNT"

        /**
         * The document may be null; the photos amount is stored as a Serializable.
         */
        fun getInstance(document: Document?, photosAmount: PhotosAmount) = PaymentMethodsBankCardUploadFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARGS_DOCUMENT, document)
                putSerializable(ARGS_PHOTOS_AMOUNT, photosAmount)
            }
        }
    }
}
