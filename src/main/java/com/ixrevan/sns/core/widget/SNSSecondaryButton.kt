/*
 * A material button whose outline stroke is switched on and off through one property.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** A secondary action button, outlined when [drawOutline] is set. */
internal class SNSSecondaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialButton(context, attrs) {

    var drawOutline: Boolean = false
        set(value) {
            field = value
            // The width comes from a dimension resource. The setter doesn't run for the initial
            // false, so until it is assigned the stroke is whatever the style gave.
            strokeWidth = if (value) resources.getDimensionPixelSize(com.ixrevan.sns.R.dimen.sns_outline_width) else 0
        }
}
