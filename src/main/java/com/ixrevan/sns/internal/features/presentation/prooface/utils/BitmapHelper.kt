package com.ixrevan.sns.internal.features.presentation.prooface.utils

import android.graphics.Bitmap
import com.ixrevan.sns.internal.features.presentation.prooface.session.ErrorHandler

/** Makes the blurred copy of a frame that the screen shows while the backend decides. */
internal class BitmapHelper(private val tracker: ErrorHandler) {

    /** Blurs by scaling down by [BLUR] and back up with filtering; null (reported) if the frame is gone. */
    fun copyBitmap(bitmap: Bitmap): Bitmap? = try {
        val small = Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / BLUR), maxOf(1, bitmap.height / BLUR), true)
        Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
    } catch (e: Exception) {
        tracker.onError(e)
        null
    }

    private companion object {
        const val BLUR = 16
    }
}
