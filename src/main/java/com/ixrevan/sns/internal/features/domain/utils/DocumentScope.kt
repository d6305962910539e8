package com.ixrevan.sns.internal.features.domain.utils

/** Names the screen a document flow runs in (log tags, analytics); null for an unnamed one. */
data class DocumentScope(val name: String? = null)
