package com.ixrevan.sns.internal.core.presentation.screen.base

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value kept in [handle] under [key], so it survives recreation. With [saveDefault] the default
 * is stored at once, so the value first seen stays even if the default's source changes later.
 */
internal class SavedStateProperty<T>(
    private val handle: SavedStateHandle,
    private val key: String,
    private val default: T,
    saveDefault: Boolean = false,
) : ReadWriteProperty<Any?, T> {

    init {
        if (saveDefault && !handle.contains(key)) handle[key] = default
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = handle.get<T>(key) ?: default

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        handle[key] = value
    }
}
