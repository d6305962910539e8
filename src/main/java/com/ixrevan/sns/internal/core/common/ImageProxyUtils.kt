package com.ixrevan.sns.internal.core.common

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import java.nio.ByteBuffer

internal object ImageProxyUtils {

    /** Copies an RGBA_8888 frame into a bitmap of the frame's size that [allocate] gives. */
    @JvmStatic
    @JvmName("convertToBitmap") // a Result return would otherwise mangle the name Java calls
    fun convertToBitmap(imageProxy: ImageProxy, allocate: (Int, Int) -> Bitmap): Result<Bitmap> = runCatching {
        val width = imageProxy.width
        val height = imageProxy.height
        val plane = imageProxy.planes[0]
        val source = plane.buffer.duplicate().apply { rewind() }
        val rowBytes = width * plane.pixelStride
        val pixels = if (plane.rowStride == rowBytes) {
            source
        } else {
            // Rows padded to rowStride are packed tightly, as the bitmap expects.
            ByteBuffer.allocate(rowBytes * height).also { packed ->
                val row = ByteArray(rowBytes)
                for (y in 0 until height) {
                    source.position(y * plane.rowStride)
                    source.get(row)
                    packed.put(row)
                }
                packed.rewind()
            }
        }
        allocate(width, height).apply { copyPixelsFromBuffer(pixels) }
    }
}
