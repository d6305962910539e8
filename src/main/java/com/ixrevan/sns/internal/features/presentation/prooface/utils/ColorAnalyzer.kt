package com.ixrevan.sns.internal.features.presentation.prooface.utils

import android.graphics.Bitmap
import android.graphics.Color

/** The mean colour (ARGB, opaque) of a frame and its mean brightness (0..1), over a 16 x 16 sample grid. */
internal object ColorAnalyzer {

    fun analyze(bitmap: Bitmap): Pair<Int, Float> {
        var r = 0L
        var g = 0L
        var b = 0L
        for (i in 0 until GRID) for (j in 0 until GRID) {
            val c = bitmap.getPixel((2 * i + 1) * bitmap.width / (2 * GRID), (2 * j + 1) * bitmap.height / (2 * GRID))
            r += Color.red(c)
            g += Color.green(c)
            b += Color.blue(c)
        }
        val n = GRID * GRID
        val color = Color.rgb((r / n).toInt(), (g / n).toInt(), (b / n).toInt())
        return color to (0.299f * r + 0.587f * g + 0.114f * b) / n / 255f
    }

    private const val GRID = 16
}
