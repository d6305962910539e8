/*
 * Hides the system bars and lets content draw behind them while the host's view exists, then shows
 * them again and restores window fitting when the view is destroyed. Whether it acts is read from
 * the host arguments under a host-unique key, defaulting to the transparentStatusBar feature flag,
 * and is checked again at each view event.
 */
package com.ixrevan.sns.internal.core.presentation.common

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.internal.ff.FeatureFlags

internal class TransparentStatusBarDelegate : FragmentDelegate {

    override val tag = "TransparentStatusBar"

    /**
     * Being a delegated property, this is re-read on every access, so a change to the argument
     * between view creation and destruction changes whether the restore runs.
     */
    private val isEnabled: Boolean by booleanArgument(ARG_CAMERA_FULL_SCREEN, FeatureFlags.transparentStatusBar.isEnabled())

    constructor(host: BaseFragment<*, *, *>): super(host)

    constructor(parent: FragmentDelegate): super(parent)

    override fun onViewCreated() {
        if (isEnabled)
            makeStatusBarTransparent()
    }

    override fun onViewDestroyed() {
        if (isEnabled)
            restoreStatusBar()
    }

    fun makeStatusBarTransparent() {
        val window = hostActivity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowCompat.getInsetsController(window, host.requireView())
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // Hidden bars reappear only temporarily when the user swipes from a screen edge.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    fun restoreStatusBar() {
        val window = hostActivity.window
        // Only the bars are shown again; the swipe behaviour set in makeStatusBarTransparent is
        // left as it is.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val windowInsetsController = WindowCompat.getInsetsController(window, host.requireView())
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    companion object {
        private const val ARG_CAMERA_FULL_SCREEN = "CAMERA_FULL_SCREEN"
    }
}
