package com.ixrevan.sns.internal.features.data.model.common.remote

/** A field value as sent to the backend. */
sealed class RemoteValue {
    data class Text(val value: String) : RemoteValue()
}
