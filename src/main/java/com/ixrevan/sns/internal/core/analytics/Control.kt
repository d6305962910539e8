/*
 * The clickable controls named in analytics events.
 */
package com.ixrevan.sns.internal.core.analytics

/**
 * text is the value written to the event's "control" field.
 */
internal enum class Control(override val text: String) : AnalyticsElement {
    CancelButton("cancelButton"),
    ContinueButton("continueButton"),
    ListItem("listItem"),
    RetryButton("retryButton"),
    SkipButton("skipButton"),
}
