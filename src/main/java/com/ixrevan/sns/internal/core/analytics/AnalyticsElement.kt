package com.ixrevan.sns.internal.core.analytics

/** A named thing that analytics events refer to by [text]. */
internal interface AnalyticsElement {
    val text: String
}
