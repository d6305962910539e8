/*
 * View binding for the exit survey layout. It holds only the LinearLayout root, and callers look
 * up the children by id themselves.
 */
package com.ixrevan.sns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.ixrevan.sns.R

/** The binding of layout/sns_exit_survey.xml; the fragment finds its views by id. */
class SnsExitSurveyBinding private constructor(private val rootView: LinearLayout) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SnsExitSurveyBinding {
            // The inflated view is added to the parent only when attachToParent is set, and it is
            // always the root returned.
            val root = inflater.inflate(R.layout.sns_exit_survey, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws ClassCastException if the layout's root is anything other than a LinearLayout.
         */
        @JvmStatic
        fun bind(rootView: View): SnsExitSurveyBinding = SnsExitSurveyBinding(rootView as LinearLayout)
    }
}
