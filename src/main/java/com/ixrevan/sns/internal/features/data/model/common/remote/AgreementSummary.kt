package com.ixrevan.sns.internal.features.data.model.common.remote

/** An agreement the integration asks the applicant to accept. */
data class AgreementSummary(
    val id: String? = null,
    val title: String? = null,
    val text: String? = null,
)
