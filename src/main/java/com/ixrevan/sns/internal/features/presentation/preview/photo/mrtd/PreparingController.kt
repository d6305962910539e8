package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import com.ixrevan.sns.internal.core.presentation.common.FragmentDelegate
import com.ixrevan.sns.internal.core.presentation.intro.IntroScene
import com.ixrevan.sns.internal.features.data.model.common.NavigationRequest

/**
 * Asks the host, once per scene, to show that scene's intro for this document type and country.
 * It is active from the request until the host answers on the request key.
 */
internal class PreparingController(
    parent: FragmentDelegate,
    private val configProvider: () -> Config,
) : FragmentDelegate(parent) {

    override val tag = "PreparingController"

    /** Kept in the host's arguments, so it outlives a view replaced by the intro screen. */
    var isActive: Boolean by booleanArgument(KEY_ACTIVE, false)
        private set

    private val requestKey get() = withUniqueId(KEY_REQUEST)

    override fun onViewCreated() {
        // An answer that came while the view was gone arrives once the new view starts.
        supportFragmentManager.setFragmentResultListener(requestKey, viewLifecycleOwner) { _, _ -> isActive = false }
    }

    fun show(scene: IntroScene) {
        val appListener = host.appListener ?: return
        val arguments = host.arguments ?: return
        val shownKey = withUniqueId(KEY_SHOWN + scene.name)
        if (arguments.getBoolean(shownKey)) return
        arguments.putBoolean(shownKey, true)
        isActive = true
        val config = configProvider()
        val attributes = mapOf("idDocType" to config.idDocType, "country" to config.country)
        appListener.openScreen(requestKey, NavigationRequest(host.idDocSetType, scene.sceneName, attributes), null)
    }

    data class Config(
        val idDocType: String,
        val country: String,
    )

    companion object {
        private const val KEY_ACTIVE = "MRTD_PREPARING_ACTIVE"
        private const val KEY_SHOWN = "MRTD_PREPARING_SHOWN_"
        private const val KEY_REQUEST = "MRTD_PREPARING_REQUEST"
    }
}
