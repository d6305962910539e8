package com.ixrevan.sns.core.presentation.helper

import android.widget.TextView

internal object ViewStyleHelper {

    /** [selector] is a theme metric holding one of View's TEXT_ALIGNMENT_* values. */
    fun applyTextStyle(textView: TextView, selector: Float) {
        textView.textAlignment = selector.toInt()
    }
}
