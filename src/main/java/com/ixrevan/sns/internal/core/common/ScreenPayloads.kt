package com.ixrevan.sns.internal.core.common

/** Extra analytics fields sent when a screen opens and closes. */
internal interface ScreenPayloads {
    fun getOpenPayload(): Map<String, Any>? = null

    fun getClosePayload(): Map<String, Any>? = null
}
