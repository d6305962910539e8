package com.ixrevan.sns.internal.features.data.model.common.remote.response

/** A form field as the backend describes it. */
data class FormFieldResponse(
    val id: String?,
    val value: String?,
    val type: String? = null,
    val label: String? = null,
    val placeholder: String? = null,
    val hint: String? = null,
    val required: Boolean? = null,
    val format: String? = null,
    val items: List<ListItemResponse>? = null,
    val error: String? = null,
)
