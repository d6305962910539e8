/*
 * Renders a form as a plain vertical list of views, one per row, built in code. Each list that the
 * host's formViewModel emits clears the list and rebuilds every row. Clicks on checkbox rows, file
 * rows and select rows that aren't read-only go back to that view model with the row's item. The
 * new rows then come back through the same flow.
 */
package com.ixrevan.sns.core.presentation.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixrevan.sns.internal.core.common.collectWhenStarted
import com.ixrevan.sns.internal.core.presentation.form.FormHost
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

/**
 * Shows the rows of the hosting [FormHost]'s form, one view each, and passes clicks back to its
 * view model. It is rebuilt whenever the rows change.
 */
internal class FormFragment : Fragment() {

    /**
     * Looked up on every access. It fails if the fragment isn't a child of a FormHost, so it can
     * only be used while attached.
     */
    private val formViewModel get() = (parentFragment as FormHost).formViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view as LinearLayout
        // Every emission replaces the whole list, so views and their listeners never outlive the
        // items they were built from.
        formViewModel.formItems.collectWhenStarted(viewLifecycleOwner) { items ->
            list.removeAllViews()
            items.forEach { list.addView(createItemView(it)) }
        }
    }

    /**
     * A when expression with no else branch, so any new FormItem type needs a branch here for this
     * to compile.
     */
    private fun createItemView(item: FormItem): View = when (item) {
        is FormItem.FormItemText -> TextView(requireContext()).apply { text = item.text }
        is FormItem.FormItemCheck -> CheckBox(requireContext()).apply {
            text = item.text
            isChecked = item.checked
            // Sends the item as it was when the view was built. The new checked state shows once
            // the view model emits rebuilt rows.
            setOnClickListener { formViewModel.onFormItemClicked(item) }
        }
        is FormItem.FormItemFile -> TextView(requireContext()).apply {
            text = item.name
            setOnClickListener { formViewModel.onFormItemClicked(item) }
        }
        is FormItem.FormItemSelect -> TextView(requireContext()).apply {
            val label = item.field.label.orEmpty()
            // With label "Country", a null or empty value shows "Country", and value "FR" shows
            // "Country: FR".
            text = if (item.value.isNullOrEmpty()) label else "$label: ${item.value}"
            error = item.error
            // Read-only rows get no click listener, so tapping them does nothing.
            if (!item.isReadOnly) setOnClickListener { formViewModel.onFormItemClicked(item) }
        }
    }

    companion object {
        private const val ARG_TAG = "arg_form_tag"
        private const val ARG_ID_DOC_SET_TYPE = "arg_id_doc_set_type"

        fun newInstance(tag: String, idDocSetType: String) = FormFragment().apply {
            arguments = bundleOf(ARG_TAG to tag, ARG_ID_DOC_SET_TYPE to idDocSetType)
        }
    }
}
