package com.ixrevan.sns.internal.features.data.model.common.remote.response

/** Whether the applicant may go on with verification. */
data class RestrictionResponse(
    val restricted: Boolean = false,
    val reason: String? = null,
)
