package com.ixrevan.sns.internal.ff

import com.ixrevan.sns.internal.ff.model.FeatureFlag
import com.ixrevan.sns.internal.ff.model.FeatureFlagsRequest

/**
 * The SDK's feature flags. Each flag keeps its default until the backend's answer to [request] is
 * given to [update].
 */
internal object FeatureFlags {

    class Flag internal constructor(val name: String, private val default: Boolean) {
        @Volatile
        internal var remote: FeatureFlag? = null

        fun isEnabled(): Boolean = remote?.enabled ?: default
    }

    private val all = mutableListOf<Flag>()

    private fun flag(name: String, default: Boolean) = Flag(name, default).also { all += it }

    val livenessShowSettings = flag("msdk_liveness_show_settings", false)
    val livenessDeferredStart = flag("msdk_liveness_deferred_start", false)
    val selfieCapture = flag("msdk_selfie_capture", true)
    val transparentStatusBar = flag("msdk_transparent_status_bar", false)

    @get:JvmName("badPhotosDetection")
    val badPhotosDetection = flag("msdk_bad_photos_detection", false)

    fun request() = FeatureFlagsRequest(all.map { it.name })

    /** Flags missing from [flags] go back to their defaults. */
    fun update(flags: Map<String, FeatureFlag>) {
        all.forEach { it.remote = flags[it.name] }
    }
}
