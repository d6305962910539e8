package com.ixrevan.sns.internal.log

internal enum class LoggerType {
    /** The device log. */
    LOGCAT,

    /** Logs meant for the backend's log store. */
    KIBANA,
}
