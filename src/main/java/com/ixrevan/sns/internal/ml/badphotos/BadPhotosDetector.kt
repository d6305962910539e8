package com.ixrevan.sns.internal.ml.badphotos

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.ml.core.MlModel
import kotlin.math.sqrt

/**
 * Flags photos too dark, too bright or too flat to read. No trained model can be had, so this
 * decides from the luminance of a grid of sampled pixels.
 */
class BadPhotosDetector(private val config: Config) : MlModel {

    data class Config(
        val minBrightness: Float = 40f,
        val maxBrightness: Float = 220f,
        val minContrast: Float = 12f,
        val samplesPerSide: Int = 32,
    )

    override fun isBad(bitmap: Bitmap): Boolean {
        val n = config.samplesPerSide
        val lumas = ArrayList<Float>(n * n)
        for (y in 0 until n) for (x in 0 until n) {
            val c = bitmap.getPixel(x * (bitmap.width - 1) / (n - 1), y * (bitmap.height - 1) / (n - 1))
            lumas += 0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c)
        }
        val mean = lumas.average().toFloat()
        val deviation = sqrt(lumas.sumOf { ((it - mean) * (it - mean)).toDouble() } / lumas.size).toFloat()
        return mean < config.minBrightness || mean > config.maxBrightness || deviation < config.minContrast
    }

    companion object {
        /** A disabled detector passes every photo. */
        fun create(context: Context, config: Config, clientId: String, enabled: Boolean, documentType: DocumentType): MlModel =
            if (enabled) BadPhotosDetector(config) else MlModel { false }
    }
}
