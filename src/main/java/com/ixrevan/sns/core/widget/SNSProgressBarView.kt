/*
 * A circular progress indicator forced into indeterminate mode when it is built.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.progressindicator.CircularProgressIndicator

/** The SDK's indeterminate progress indicator. */
internal class SNSProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CircularProgressIndicator(context, attrs) {

    init {
        // Set after the super constructor has read the XML attributes, so it overrides them.
        isIndeterminate = true
    }
}
