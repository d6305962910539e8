package com.ixrevan.sns.core.data.model

import kotlinx.serialization.Serializable

/** Applicant data the SDK starts with, sent to the backend on init. */
@Serializable
data class SNSInitConfig(
    val email: String? = null,
    val phone: String? = null,
)
