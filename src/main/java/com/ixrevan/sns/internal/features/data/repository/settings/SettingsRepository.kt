package com.ixrevan.sns.internal.features.data.repository.settings

import android.content.SharedPreferences

/** Whether the applicant has granted the app settings (e.g. camera access) a screen asked for. */
class SettingsRepository(private val preferences: SharedPreferences) {

    fun isGranted(): Boolean = preferences.getBoolean(KEY_GRANTED, false)

    fun clear() {
        preferences.edit().remove(KEY_GRANTED).apply()
    }

    private companion object {
        const val KEY_GRANTED = "settings_granted"
    }
}
