/*
 * View binding for the bottom sheet picker layout. bind finds the toolbar, search input, list and
 * submit button by id and keeps them in internal fields. inflate adds the inflated root to the
 * parent only when asked. Each lookup's type argument must match the view's real class in the
 * layout.
 */
package com.ixrevan.sns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import com.ixrevan.sns.R
import com.ixrevan.sns.core.widget.SNSToolbarView

/** The binding of layout/sns_bottom_sheet_picker.xml. */
class SnsBottomSheetPickerBinding private constructor(
    private val rootView: LinearLayout,
    internal val toolbar: SNSToolbarView,
    internal val searchInput: TextInputLayout,
    internal val recyclerView: RecyclerView,
    internal val submitButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SnsBottomSheetPickerBinding {
            // attachToRoot stays false so that inflate returns the layout's own root. The optional
            // add to the parent follows on the next line.
            val root = inflater.inflate(R.layout.sns_bottom_sheet_picker, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws IllegalArgumentException for a missing id, and ClassCastException when the root
         * isn't a LinearLayout or a view has another class.
         */
        @JvmStatic
        fun bind(rootView: View): SnsBottomSheetPickerBinding = SnsBottomSheetPickerBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById<SNSToolbarView>(rootView, R.id.sns_toolbar),
            ViewCompat.requireViewById<TextInputLayout>(rootView, R.id.sns_search_input),
            ViewCompat.requireViewById<RecyclerView>(rootView, R.id.sns_recycler_view),
            ViewCompat.requireViewById<Button>(rootView, R.id.sns_submit_button),
        )
    }
}
