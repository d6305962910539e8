package com.ixrevan.sns.internal.core.domain.facedetector

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.util.Size
import kotlin.math.sqrt

/**
 * Face detection for the liveness session. No face-detection model is served here, so this
 * decides from the frame's own pixels: a face shows as detail (luminance spread) inside the
 * capture box; detail only outside the box is a face not in the box; a flat frame has no face.
 */
internal class FaceDetector(private val minContrast: Float = 0.08f) {

    sealed class DetectionResult {
        abstract val bitmap: Bitmap

        class NoFace(override val bitmap: Bitmap) : DetectionResult()
        class TooManyFaces(override val bitmap: Bitmap) : DetectionResult()
        class NotInBox(override val bitmap: Bitmap) : DetectionResult()
        class Recognized(override val bitmap: Bitmap, val size: Size) : DetectionResult()
    }

    fun interface Factory {
        fun create(): FaceDetector
    }

    @Volatile
    private var started = false

    fun start() {
        started = true
    }

    fun stop() {
        started = false
    }

    /** A stopped detector finds no face. */
    fun detect(bitmap: Bitmap, box: RectF, callback: (DetectionResult) -> Unit) {
        callback(if (started) decide(bitmap, box) else DetectionResult.NoFace(bitmap))
    }

    private fun decide(bitmap: Bitmap, box: RectF): DetectionResult {
        val inBox = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        if (!inBox.intersect(box)) return DetectionResult.NotInBox(bitmap)
        return when {
            contrast(bitmap) { x, y -> inBox.contains(x, y) } >= minContrast ->
                DetectionResult.Recognized(bitmap, Size(inBox.width().toInt(), inBox.height().toInt()))
            contrast(bitmap) { x, y -> !inBox.contains(x, y) } >= minContrast -> DetectionResult.NotInBox(bitmap)
            else -> DetectionResult.NoFace(bitmap)
        }
    }

    /** Standard deviation of the luminance (0..1) over a 16 x 16 sample grid of the chosen pixels. */
    private fun contrast(bitmap: Bitmap, take: (Float, Float) -> Boolean): Float {
        val values = ArrayList<Float>()
        for (i in 0 until GRID) for (j in 0 until GRID) {
            val x = (i + 0.5f) * bitmap.width / GRID
            val y = (j + 0.5f) * bitmap.height / GRID
            if (!take(x, y)) continue
            val c = bitmap.getPixel(x.toInt(), y.toInt())
            values += (0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c)) / 255f
        }
        if (values.isEmpty()) return 0f
        val mean = values.average().toFloat()
        return sqrt(values.sumOf { ((it - mean) * (it - mean)).toDouble() }.toFloat() / values.size)
    }

    private companion object {
        const val GRID = 16
    }
}
