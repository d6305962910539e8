/*
 * Shows the photo preview for a proof-of-address document passed in the arguments. The view model
 * is built from that document, and the screen and document-set type the base fragment reports come
 * from it too.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.poa

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.ArgumentsUtils
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.presentation.preview.photo.PhotoPreviewFragment

internal class ProofOfAddressFragment : PhotoPreviewFragment<ProofOfAddressViewModel>() {

    companion object {
        fun newInstance(poADoc: Document): Fragment {
            return ProofOfAddressFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARGS_DOCUMENT", poADoc)
                }
            }
        }
    }

    /**
     * No locking is used, which holds as long as reads stay on the main thread; a fragment without
     * the argument fails on the non-null assertion.
     */
    private val document by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.let {
            ArgumentsUtils.getParcelableCompat(it, "ARGS_DOCUMENT", Document::class.java, null)
        }!!
    }

    /**
     * The document is resolved before the factory runs, so the first access to viewModel also
     * reads the arguments.
     */
    override val viewModel: ProofOfAddressViewModel by viewModels {
        PoaPreviewViewModelFactory(
            document,
            this,
            serviceLocator,
            arguments,
        )
    }

    override val idDocSetType: String get() {
        return document.type.apiName
    }

    override var screen: Screen = Screen.ProofOfAddressFormScreen

    /**
     * Closing the preview ends the screen through finish.
     */
    override fun closePreview() {
        finish()
    }
}
