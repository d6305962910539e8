package com.ixrevan.sns.internal.features.data.model.common

/** How a document screen loads its data; force skips cached values. */
data class LoadParams(val force: Boolean = false)
