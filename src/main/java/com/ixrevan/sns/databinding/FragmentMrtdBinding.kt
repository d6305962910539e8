/*
 * View binding for the MRTD fragment layout. It holds only the root view; the layout's children
 * are looked up elsewhere.
 */
package com.ixrevan.sns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ixrevan.sns.R

/** The binding of layout/fragment_mrtd.xml; its handlers find their views themselves. */
class FragmentMrtdBinding private constructor(
    private val rootView: ConstraintLayout,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMrtdBinding {
            // Inflates without attaching and then adds the view by hand, so the binding's root is
            // the inflated view, never the parent.
            val root = inflater.inflate(R.layout.fragment_mrtd, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentMrtdBinding = FragmentMrtdBinding(rootView as ConstraintLayout)
    }
}
