package com.ixrevan.sns.internal.features.data.model.common.remote.response

/** The applicant action with the review status of each id doc set type. */
data class ApplicantActionIdDocsStatusResponse(
    val applicantAction: Map<String, Any?>? = null,
    val idDocsStatus: Map<String, Any?>? = null,
)
