package com.ixrevan.sns.internal.features.presentation.camera

import android.Manifest
import android.content.pm.PackageManager
import android.view.KeyEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.databinding.FragmentSelfieCaptureBinding
import com.ixrevan.sns.internal.core.common.collectWhenStarted
import com.ixrevan.sns.internal.core.presentation.android.PermissionsController
import com.ixrevan.sns.internal.core.presentation.camera.CameraHelperEvent
import com.ixrevan.sns.internal.features.data.model.common.DocumentInfo
import com.ixrevan.sns.internal.log.AppLogger
import java.io.File

/**
 * The content of a camera screen: the preview, started once the camera permission is granted (asked
 * once), the controls, and the pictures taken or picked. Built with the fragment, so it registers the
 * permission request before the fragment is created; every callback reads its source only when called.
 */
internal class ContentController(
    private val fragment: Fragment,
    private val cameraState: () -> CameraState,
    private val permissionsController: () -> PermissionsController,
    private val createState: () -> State,
    private val onCameraEvent: (CameraHelperEvent) -> Unit,
    private val onTakePictureClick: () -> Unit,
    private val onGalleryResult: (DocumentInfo) -> Unit,
    private val onLaunchGallery: () -> Unit,
) {

    data class State(val config: CameraView.CameraConfig, val params: CameraControls.CameraParams)

    private val permissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted && fragment.view != null) binding().cameraView.start(fragment.viewLifecycleOwner, createState().config)
    }

    /** The view whose lifecycle the picked pictures are collected in. */
    private var observedView: LifecycleOwner? = null

    private fun binding() = FragmentSelfieCaptureBinding.bind(fragment.requireView())

    fun render(showCamera: Boolean, showTakePictureProgress: Boolean) {
        val state = createState()
        val binding = binding()
        val galleryAvailable = fragment.arguments?.getBoolean(EXTRA_GALLERY_AVAILABLE) == true
        binding.cameraControls.bind(state.params, galleryAvailable, showTakePictureProgress, onTakePictureClick, onLaunchGallery)
        binding.cameraView.isVisible = showCamera
        if (showCamera) {
            val permissions = permissionsController()
            when {
                ContextCompat.checkSelfPermission(fragment.requireContext(), CAMERA) == PackageManager.PERMISSION_GRANTED ->
                    binding.cameraView.start(fragment.viewLifecycleOwner, state.config)
                !permissions.isRequested(CAMERA) -> {
                    permissions.onRequested(CAMERA)
                    permissionLauncher.launch(CAMERA)
                }
            }
        }
        val owner = fragment.viewLifecycleOwner
        if (observedView !== owner) {
            observedView = owner
            cameraState().state.collectWhenStarted(owner) { picture ->
                picture?.file?.let { onGalleryResult(DocumentInfo(filePath = it, uri = it, side = null, metadata = null)) }
            }
        }
    }

    /** The file is named with [filePrefix]; a picture the camera could not save is only logged. */
    fun takePicture(filePrefix: String) {
        val file = File(fragment.requireContext().cacheDir, "$filePrefix${System.currentTimeMillis()}.jpg")
        binding().cameraView.takePicture(file, object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                onCameraEvent(CameraHelperEvent.PictureTaken(outputFileResults.savedUri?.path?.let(::File)))
            }

            override fun onError(exception: ImageCaptureException) {
                AppLogger.e(TAG, "The picture is not taken", exception)
            }
        })
    }

    /** No navigation event moves a camera screen's content yet. */
    fun handleNavigation(event: BaseViewModel.NavigationEvent) {
        AppLogger.d(TAG, "Unhandled navigation $event")
    }

    /** The camera and volume keys work as the shutter while taking a picture is allowed. */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean? = when (keyCode) {
        KeyEvent.KEYCODE_CAMERA, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP ->
            if (createState().params.takePictureAllowed) true.also { onTakePictureClick() } else null
        else -> null
    }

    fun payload(): Map<String, Any> = mapOf("frontCamera" to createState().config.isFrontCamera)

    private companion object {
        const val TAG = "ContentController"
        const val CAMERA = Manifest.permission.CAMERA
        const val EXTRA_GALLERY_AVAILABLE = "EXTRA_GALLERY_AVAILABLE"
    }
}
