/*
 * A card-styled radio button whose background is a rounded shape filled with the theme's surface
 * color. The corner radius is read once, at construction, from the global ThemeHelper.theme, so
 * later theme changes don't reach existing buttons.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.color.MaterialColors
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.ixrevan.sns.core.presentation.helper.ThemeHelper
import com.ixrevan.sns.core.theme.SNSMetricElement

/** A radio button drawn as a card; the theme's [metricElement] gives the card's corner radius. */
internal class SNSCardRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    metricElement: SNSMetricElement? = null,
) : MaterialRadioButton(context, attrs) {

    init {
        // The radius is 0 (square corners) when there is no theme, no metric element, or the theme
        // has no value for that element.
        val radius = ThemeHelper.theme?.let { theme -> metricElement?.let { ThemeHelper.getMetric(theme, it) } } ?: 0f
        // Replaces any background set through XML attributes.
        background = MaterialShapeDrawable(ShapeAppearanceModel.builder().setAllCornerSizes(radius).build()).apply {
            fillColor = ColorStateList.valueOf(MaterialColors.getColor(this@SNSCardRadioButton, com.google.android.material.R.attr.colorSurface))
        }
    }
}
