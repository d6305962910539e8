/*
 * Builds analytics events as ordered maps of fields, merging in the global state at the end, and
 * hands them to Analytics for sending.
 */
package com.ixrevan.sns.internal.core.analytics

import com.ixrevan.sns.internal.core.common.Analytics

/**
 * toString gives the map's text, and that text is what Analytics sends.
 */
internal class AnalyticsEvent(val fields: Map<String, Any?>) {
    fun send() = Analytics.send(this)

    override fun toString(): String = fields.toString()
}

/** Builds one event; each call sets one field, the global state is added on [build]. */
internal class AnalyticsEventBuilder {

    /**
     * Insertion-ordered, so fields print in the order the calls set them. A later call to the same
     * key replaces its value but keeps its place.
     */
    private val fields = linkedMapOf<String, Any?>()

    fun screen(screen: Screen, idDocSetType: String?) = apply {
        fields["screen"] = screen.text
        fields["idDocSetType"] = idDocSetType
    }

    fun custom(screenName: String) = apply { fields["screen"] = screenName }

    fun parent(screen: Screen?) = apply { fields["parentScreen"] = screen?.text }

    fun appear() = apply { fields["event"] = "appear" }

    fun disappear() = apply { fields["event"] = "disappear" }

    fun open() = apply { fields["action"] = "open" }

    fun close() = apply { fields["action"] = "close" }

    fun click(control: Control) = apply {
        fields["event"] = "click"
        fields["control"] = control.text
    }

    /**
     * A null or empty payload leaves out the "payload" key entirely.
     */
    fun payload(payload: Map<String, Any?>?) = apply { if (!payload.isNullOrEmpty()) fields["payload"] = payload }

    /**
     * Global values come first. Where keys clash, the builder's fields win, because Map.plus keeps
     * the right-hand value.
     */
    fun build() = AnalyticsEvent(GlobalStateAnalytics.snapshot() + fields)
}

internal fun analyticsEvents() = AnalyticsEventBuilder()
