package com.ixrevan.sns.internal.core.common

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.ixrevan.sns.core.presentation.base.BaseFragment
import kotlin.properties.ReadOnlyProperty

/** The view with [id] in the fragment's current view; null while there is none. */
internal fun <T : View> Fragment.bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, T?> =
    ReadOnlyProperty { fragment, _ -> fragment.view?.findViewById(id) }

internal fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/** Shows [text], or hides the view when there is none. */
internal fun TextView.setTextOrHide(text: CharSequence?) {
    this.text = text
    isVisible = !text.isNullOrEmpty()
}

/** Sets the given paddings, in pixels, on each view; a null one is left as it is. */
internal fun applyMetrics(top: Int?, bottom: Int?, start: Int?, end: Int?, vararg views: View?) {
    views.forEach { view ->
        view ?: return@forEach
        view.updatePadding(
            left = start ?: view.paddingLeft,
            top = top ?: view.paddingTop,
            right = end ?: view.paddingRight,
            bottom = bottom ?: view.paddingBottom,
        )
    }
}

/** Stops the children's animations and drops those still animating out, before the views go. */
internal fun ViewGroup.clear() {
    children.forEach { it.clearAnimation() }
    clearDisappearingChildren()
}

/** The id doc set type of the SDK screen that shows [fragment], if any. */
internal fun getScreenType(fragment: Fragment): String? {
    var current: Fragment? = fragment
    while (current != null) {
        if (current is BaseFragment<*, *, *>) return current.idDocSetType
        current = current.parentFragment
    }
    return null
}
