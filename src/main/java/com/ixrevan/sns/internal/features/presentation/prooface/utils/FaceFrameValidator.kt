package com.ixrevan.sns.internal.features.presentation.prooface.utils

import android.os.SystemClock
import androidx.camera.core.ImageProxy
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetectorSettings
import com.ixrevan.sns.internal.features.presentation.prooface.session.ErrorHandler
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets one frame at a time through to detection, at most one per the configured interval; other
 * frames are closed at once. The handler's done closes the frame and lets the next one in; a
 * failure in the handler is reported and counts as done.
 */
internal class FaceFrameValidator(
    private val config: FaceDetectorSettings.Config,
    private val tracker: ErrorHandler,
) {
    private val busy = AtomicBoolean(false)

    @Volatile
    private var lastFrameTime = Long.MIN_VALUE / 2

    fun process(image: ImageProxy, handler: (done: () -> Unit) -> Unit) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastFrameTime < config.frameIntervalMs || !busy.compareAndSet(false, true)) {
            image.close()
            return
        }
        lastFrameTime = now
        val done = {
            image.close()
            busy.set(false)
        }
        try {
            handler(done)
        } catch (e: Exception) {
            tracker.onError(e)
            done()
        }
    }
}
