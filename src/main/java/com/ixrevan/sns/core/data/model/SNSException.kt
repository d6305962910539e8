package com.ixrevan.sns.core.data.model

/** An error the SDK reports. */
sealed class SNSException(message: String?, cause: Throwable?) : Exception(message, cause) {
    class Network(cause: Throwable?) : SNSException(cause?.message, cause)
}
