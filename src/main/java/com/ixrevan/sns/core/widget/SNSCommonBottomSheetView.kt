package com.ixrevan.sns.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

/**
 * A sheet laid over the screen's bottom. Its content is inflated into it and removed when it is
 * hidden; the state callback hears true on show and false on hide.
 */
internal class SNSCommonBottomSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var stateCallback: ((Boolean) -> Unit)? = null

    fun inflate(@LayoutRes layout: Int): View {
        val content = LayoutInflater.from(context).inflate(layout, this, false)
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        return content
    }

    fun setStateCallback(callback: ((Boolean) -> Unit)?) {
        stateCallback = callback
    }

    fun show() {
        visibility = View.VISIBLE
        stateCallback?.invoke(true)
    }

    fun hide() {
        removeAllViews()
        stateCallback?.invoke(false)
    }
}
