package com.ixrevan.sns.core.presentation.helper

import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.google.android.material.color.MaterialColors
import com.ixrevan.sns.core.theme.SNSColorElement
import com.ixrevan.sns.core.theme.SNSMetricElement
import com.ixrevan.sns.core.theme.SNSTheme

internal object ThemeHelper {

    /** The host's theme; null keeps the SDK's own look. */
    @Volatile
    var theme: SNSTheme? = null

    /** The theme's color for [element], else [default]. */
    @ColorInt
    fun getColor(theme: SNSTheme, element: SNSColorElement, @ColorInt default: Int): Int = theme.colors[element] ?: default

    fun getMetric(theme: SNSTheme, element: SNSMetricElement): Float? = theme.metrics[element]
}

/** The color the view's theme gives [attr], by default the surface color. */
@ColorInt
internal fun View.attrColor(@AttrRes attr: Int = com.google.android.material.R.attr.colorSurface): Int =
    MaterialColors.getColor(this, attr)
