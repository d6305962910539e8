/*
 * Process-wide analytics values that build() adds to every event, keyed by each
 * GlobalStatePayload's key string.
 */
package com.ixrevan.sns.internal.core.analytics

import java.util.concurrent.ConcurrentHashMap

internal enum class GlobalStatePayload(val key: String) {
    IdDocType("idDocType"),
}

/** Values set here go with every analytics event sent afterwards. */
internal object GlobalStateAnalytics {

    /**
     * ConcurrentHashMap can't hold null values, so a null assignment removes the key instead.
     */
    private val values = ConcurrentHashMap<GlobalStatePayload, Any>()

    operator fun set(key: GlobalStatePayload, value: Any?) {
        if (value == null) values.remove(key) else values[key] = value
    }

    /**
     * A new map built at call time, so later sets don't change events already built.
     */
    fun snapshot(): Map<String, Any> = values.entries.associate { it.key.key to it.value }
}
