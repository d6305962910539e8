package com.ixrevan.sns.internal.core.presentation.android

import androidx.lifecycle.SavedStateHandle

/** Remembers which permissions the screen already asked for, across recreation, so each is asked once. */
internal class PermissionsController(private val savedState: SavedStateHandle) {

    fun isRequested(permission: String): Boolean = savedState.get<Boolean>(KEY_PREFIX + permission) == true

    fun onRequested(permission: String) {
        savedState[KEY_PREFIX + permission] = true
    }

    private companion object {
        const val KEY_PREFIX = "permission_requested_"
    }
}
