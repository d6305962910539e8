package com.ixrevan.sns.internal.core.common

import com.ixrevan.sns.internal.core.analytics.AnalyticsEvent
import com.ixrevan.sns.internal.log.AppLogger
import com.ixrevan.sns.internal.log.LoggerType

/** Where the SDK's analytics events go: the backend's log store. */
internal object Analytics {
    fun send(event: AnalyticsEvent) = AppLogger.logger(LoggerType.KIBANA).i("Analytics", event.toString())
}
