package com.ixrevan.sns.internal.features.data.model.common.remote

import kotlinx.serialization.Serializable

/** The applicant's consent to one agreement. */
@Serializable
data class Agreement(
    val id: String? = null,
    val accepted: Boolean = false,
)
