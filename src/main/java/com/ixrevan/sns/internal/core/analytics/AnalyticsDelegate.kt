/*
 * Sends one screen's analytics events through the builder from analyticsEvents(). Each method
 * picks the fields: a screen and idDocSetType, an optional parent screen, an appear, disappear or
 * click event, and a payload. It then builds and sends at once. Methods for a named screen tag
 * events with this delegate's idDocSetType. The custom methods use a free-form screen name with no
 * document type. The extension functions take an explicit screen and type, and trackClick names
 * this delegate's screen as the parent.
 */
package com.ixrevan.sns.internal.core.analytics

/** Sends the events of one screen, [screen] with [idDocSetType], and of the sheets it shows. */
internal class AnalyticsDelegate(
    private val screen: Screen?,
    private val idDocSetType: String?,
) {

    fun currentScreen(): Screen? = screen

    /**
     * Does nothing when the delegate has no screen. The event has no parent screen field.
     */
    fun track(control: Control, params: Map<String, Any?>? = null) {
        val current = screen ?: return
        analyticsEvents().screen(current, idDocSetType).click(control).payload(params).build().send()
    }

    /**
     * Reports another screen (such as a sheet), tagged with this delegate's document type and the
     * given parent.
     */
    fun screenAppear(screen: Screen, parent: Screen?) =
        analyticsEvents().screen(screen, idDocSetType).parent(parent).appear().build().send()

    fun screenDisappear(screen: Screen, parent: Screen?) =
        analyticsEvents().screen(screen, idDocSetType).parent(parent).disappear().build().send()

    fun screenClick(screen: Screen, parent: Screen?, control: Control, params: Map<String, Any?>) =
        analyticsEvents().screen(screen, idDocSetType).parent(parent).click(control).payload(params).build().send()

    /**
     * Custom events have no idDocSetType or parent fields.
     */
    fun customAppear(screenName: String) = analyticsEvents().custom(screenName).appear().build().send()

    fun customDisappear(screenName: String) = analyticsEvents().custom(screenName).disappear().build().send()

    fun customClick(control: Control, params: Map<String, Any?>, screenName: String) =
        analyticsEvents().custom(screenName).click(control).payload(params).build().send()
}

/**
 * Unlike track, this always sends. The parent is null when the delegate has no screen.
 */
internal fun AnalyticsDelegate.trackClick(
    screen: Screen,
    idDocSetType: String?,
    control: Control,
    params: Map<String, Any?>? = null,
) = analyticsEvents().screen(screen, idDocSetType).parent(currentScreen()).click(control).payload(params).build().send()

/**
 * Sets both an event ("appear") and an action ("open") and no parent. trackScreenClosed mirrors it
 * with "disappear" and "close".
 */
internal fun AnalyticsDelegate.trackScreenOpened(screen: Screen, idDocSetType: String?, payload: Map<String, Any?>?) =
    analyticsEvents().screen(screen, idDocSetType).appear().open().payload(payload).build().send()

internal fun AnalyticsDelegate.trackScreenClosed(screen: Screen, idDocSetType: String?, payload: Map<String, Any?>?) =
    analyticsEvents().screen(screen, idDocSetType).disappear().close().payload(payload).build().send()
