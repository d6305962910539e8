package com.ixrevan.sns.internal.ff.model

import kotlinx.serialization.Serializable

/** The names of the flags the SDK asks the backend for. */
@Serializable
data class FeatureFlagsRequest(
    val flags: List<String>,
)
