package com.ixrevan.sns.internal.features.data.model.common.remote.response

/** The applicant with the review status of each id doc set type. */
data class ApplicantIdDocsStatusResponse(
    val applicant: Map<String, Any?>? = null,
    val idDocsStatus: Map<String, Any?>? = null,
)
