/*
 * Shows the photo preview for a single Document. newInstance stores that Document in the arguments
 * under "ARGS_DOCUMENT". Both idDocSetType and the view model factory read it back from there. The
 * view model is created lazily by viewModels and exposed through the viewModel override.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.presentation.preview.photo.PhotoPreviewFragment

internal class CommonPreviewFragment : PhotoPreviewFragment<DocumentPhotoViewModel>() {

    /**
     * This falls back to "TYPE_UNKNOWN" when there are no arguments, no stored document, or no
     * type on the document.
     */
    override val idDocSetType: String
        get() = arguments?.getParcelable<Document>(
            "ARGS_DOCUMENT"
        )?.type?.apiName ?: "TYPE_UNKNOWN"

    override fun closePreview() {
        finish()
    }

    /**
     * The factory gets the same nullable Document plus the raw arguments, so a missing document
     * reaches the view model as null.
     */
    private val viewModelDelegate by viewModels<DocumentPhotoViewModel> {
        ViewModelFactory(
            arguments?.getParcelable<Document>("ARGS_DOCUMENT"),
            this,
            serviceLocator,
            arguments,
        )
    }

    override val viewModel: DocumentPhotoViewModel
        get() = viewModelDelegate

    companion object {

        fun newInstance(document: Document?): Fragment = CommonPreviewFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ARGS_DOCUMENT", document)
            }
        }
    }

}
