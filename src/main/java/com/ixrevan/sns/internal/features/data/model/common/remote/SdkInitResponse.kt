package com.ixrevan.sns.internal.features.data.model.common.remote

import com.ixrevan.sns.internal.features.data.model.common.ApplicantData

/** The SDK integration as the backend starts it: its flow config, localized strings and the applicant's data. */
data class SdkInitResponse(
    val config: Map<String, Any?>? = null,
    val strings: Map<String, String>? = null,
    val applicant: ApplicantData? = null,
)
