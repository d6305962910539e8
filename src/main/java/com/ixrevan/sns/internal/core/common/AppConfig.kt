package com.ixrevan.sns.internal.core.common

/** How the SDK was started; debug adds diagnostics for developers. */
internal object AppConfig {
    @Volatile
    var debug: Boolean = false

    fun isDebug(): Boolean = debug
}
