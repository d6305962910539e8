package com.ixrevan.sns.internal.ff.model

import kotlinx.serialization.Serializable

/** One flag as the backend returns it. */
@Serializable
data class FeatureFlag(
    val enabled: Boolean = false,
    val value: String? = null,
)
