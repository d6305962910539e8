package com.ixrevan.sns.internal.features.presentation.camera

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * The fragment side of picking an image from the gallery. It registers its launcher while the fragment is
 * being constructed, as the Activity Result API requires; the picked image goes to the camera delegate.
 */
internal class CameraHelper(
    private val fragment: Fragment,
    private val cameraDelegate: () -> CameraDelegate,
) {
    private var opened = false

    private val galleryLauncher = fragment.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        // A pick that was closed in the meantime is dropped.
        if (opened && uri != null) {
            cameraDelegate().onGalleryPicked(fragment.requireContext().contentResolver, uri, fragment.requireContext().cacheDir)
        }
        opened = false
    }

    fun openGallery() {
        opened = true
        galleryLauncher.launch("image/*")
    }

    fun isOpened(): Boolean = opened

    fun close() {
        opened = false
    }
}
