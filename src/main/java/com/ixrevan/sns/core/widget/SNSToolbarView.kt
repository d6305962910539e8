/*
 * A material toolbar whose navigation icon is the close icon, and whose navigation click acts as
 * the close action.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.appbar.MaterialToolbar
import com.ixrevan.sns.R

/** The SDK's toolbar; its navigation button closes the screen. */
internal class SNSToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialToolbar(context, attrs) {

    init {
        // Visible by default, before any call to setCloseButtonVisible.
        setNavigationIcon(R.drawable.sns_ic_close)
    }

    fun setCloseButtonVisible(visible: Boolean) {
        // Hiding removes the icon. Showing sets it again, and the click listener set apart from it
        // stays in place.
        if (visible) setNavigationIcon(R.drawable.sns_ic_close) else navigationIcon = null
    }

    fun setOnCloseButtonClickListener(listener: View.OnClickListener) {
        setNavigationOnClickListener(listener)
    }
}
