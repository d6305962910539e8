/*
 * Adds a factory to the selfie capture screen that packs the arguments its view model factory and
 * content controller read back by these same keys.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie

import android.os.Bundle
import com.ixrevan.sns.internal.features.data.model.common.DocumentType

/** The selfie camera opened while the selfie-capture flag is off: the same capture screen. */
internal class SelfieCameraFragment : SelfieCaptureFragment() {

    companion object {
        fun newInstance(documentType: DocumentType, galleryAvailable: Boolean, countryCode: String?) =
            SelfieCameraFragment().apply {
                arguments = Bundle().apply {
                    // Stored as the API name; SelfieViewModelFactory rebuilds the DocumentType
                    // from it and fails if it is missing.
                    putString("EXTRA_DOCUMENT_TYPE", documentType.apiName)
                    putBoolean("EXTRA_GALLERY_AVAILABLE", galleryAvailable)
                    // A null code leaves the key out, so reading it gives null.
                    countryCode?.let { putString("EXTRA_COUNTRY_CODE", it) }
                }
            }
    }
}
