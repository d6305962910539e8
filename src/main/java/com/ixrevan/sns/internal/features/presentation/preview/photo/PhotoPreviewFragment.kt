/*
 * Base screen for a photo preview. It renders the view model's state as a title, a subtitle, the
 * photo decoded from its file and two button texts. Accept calls viewModel.onAcceptClicked, and
 * retake calls closePreview, which subclasses can override.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.BaseFragment

/**
 * The preview of a captured document photo: accept finishes the step, retake closes the preview
 * ([closePreview], by default one step back).
 */
internal abstract class PhotoPreviewFragment<VM : SNSPreviewPhotoDocumentViewModel> :
    BaseFragment<Nothing, SNSPreviewPhotoDocumentViewModel.ViewState, VM>() {

    override val layoutId: Int
        get() = R.layout.sns_fragment_preview_photo

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the layout lacks either button id.
        view.findViewById<Button>(R.id.sns_primary_button)!!.setOnClickListener { viewModel.onAcceptClicked() }
        view.findViewById<Button>(R.id.sns_secondary_button)!!.setOnClickListener { closePreview() }
    }

    override fun renderState(state: SNSPreviewPhotoDocumentViewModel.ViewState, savedInstanceState: Bundle?) {
        // State that arrives without a view is dropped; it is not applied later.
        val view = view ?: return
        view.findViewById<TextView>(R.id.sns_title)!!.text = state.title
        // The file is decoded on the calling thread at every render. A missing photo, a missing
        // file path or a failed decode yields null, which clears the image.
        view.findViewById<ImageView>(R.id.sns_photo)!!.setImageBitmap(state.photo?.photo?.filePath?.let { BitmapFactory.decodeFile(it.path) })
        view.findViewById<TextView>(R.id.sns_subtitle)!!.text = state.subtitle
        view.findViewById<Button>(R.id.sns_primary_button)!!.text = state.acceptText
        view.findViewById<Button>(R.id.sns_secondary_button)!!.text = state.retakeText
    }

    /**
     * By default pops one entry from the parent back stack.
     */
    open fun closePreview() {
        parentFragmentManager.popBackStack()
    }
}
