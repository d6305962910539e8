package com.ixrevan.sns.internal.core.common

import android.graphics.Bitmap

/**
 * Hands out a new bitmap per converted frame (a frame's bitmap may still be held, e.g. by a
 * segment waiting for upload, when the next frame arrives) and keeps them so that [clear]
 * recycles them all at the end.
 */
internal class BitmapBuffer(private val config: Bitmap.Config) {

    private val bitmaps = ArrayList<Bitmap>()

    @Synchronized
    fun createBitmap(width: Int, height: Int): Bitmap =
        Bitmap.createBitmap(width, height, config).also { bitmaps += it }

    @Synchronized
    fun clear() {
        bitmaps.forEach { it.recycle() }
        bitmaps.clear()
    }
}
