package com.ixrevan.sns.internal.core.common

/** The integrating client, as the SDK's init names it. */
internal object ClientInfo {
    @Volatile
    var clientId: String = ""
}
