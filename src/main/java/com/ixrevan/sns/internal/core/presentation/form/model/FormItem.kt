package com.ixrevan.sns.internal.core.presentation.form.model

import com.ixrevan.sns.internal.features.data.model.common.remote.response.FormFieldResponse

/** One row of a form. */
internal sealed class FormItem {

    /** A field whose value is chosen from [field]'s items. */
    data class FormItemSelect(
        val field: FormFieldResponse,
        val sectionId: String,
        val value: String?,
        val isReadOnly: Boolean = false,
        val error: String? = null,
    ) : FormItem()

    data class FormItemText(val text: String, val sectionId: String) : FormItem()

    data class FormItemCheck(val id: String, val text: String, val checked: Boolean) : FormItem()

    data class FormItemFile(val id: String, val name: String) : FormItem()
}
