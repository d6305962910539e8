package com.ixrevan.sns.internal.features.data.model.common.remote.response

/** One choice of a select form field. */
data class ListItemResponse(
    val key: String?,
    val value: String?,
    val description: String? = null,
)
