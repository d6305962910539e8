package com.ixrevan.sns.internal.features.presentation.prooface.utils

import androidx.camera.core.ImageProxy
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector
import com.ixrevan.sns.internal.features.presentation.prooface.session.ErrorHandler

/**
 * The screen's entry for camera frames: the handler gets a release that closes the frame; a
 * failure is reported and the frame released. Detection itself runs in the session's phases
 * (the stand-in detector needs no per-screen setup from the factory).
 */
internal class FrameProcessor(
    @Suppress("UNUSED_PARAMETER") detectorFactory: FaceDetector.Factory,
    private val errorHandler: ErrorHandler,
) {
    fun onFrame(image: ImageProxy, handler: (release: () -> Unit) -> Unit) {
        val release = { image.close() }
        try {
            handler(release)
        } catch (e: Exception) {
            errorHandler.onError(e)
            release()
        }
    }
}
