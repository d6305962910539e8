/*
 * Shows a CameraX preview that fills this frame layout and takes still pictures through the same
 * controller. start creates one LifecycleCameraController, picks the front or back lens from the
 * config, binds it to the owner's lifecycle and attaches it to the preview. takePicture goes
 * through that controller, so it has an effect only after start.
 */
package com.ixrevan.sns.internal.features.presentation.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import java.io.File

/**
 * The camera preview. The camera is bound to the given lifecycle once and stays bound while that
 * lifecycle lives.
 */
internal class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    data class CameraConfig(val isFrontCamera: Boolean)

    private val previewView = PreviewView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var controller: LifecycleCameraController? = null

    fun start(owner: LifecycleOwner, config: CameraConfig) {
        // A second call is ignored even with another config, so the lens picked by the first call
        // stays for this view's life.
        if (controller != null) return
        controller = LifecycleCameraController(context).apply {
            cameraSelector = if (config.isFrontCamera) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
            bindToLifecycle(owner)
            // The preview shows frames only once the controller is attached to it.
            previewView.controller = this
        }
    }

    fun takePicture(file: File, callback: ImageCapture.OnImageSavedCallback) {
        // Before start there is no controller: the request is dropped and the callback is never
        // called.
        val controller = controller ?: return
        // The picture is written to the given file, and the callback runs on the main thread.
        controller.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), ContextCompat.getMainExecutor(context), callback)
    }
}
