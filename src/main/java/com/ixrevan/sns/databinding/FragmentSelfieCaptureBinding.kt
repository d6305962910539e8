/*
 * View binding for the selfie capture layout. It gives the root frame and its camera view and
 * camera controls, all looked up once in bind.
 */
package com.ixrevan.sns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ixrevan.sns.R
import com.ixrevan.sns.internal.features.presentation.camera.CameraControls
import com.ixrevan.sns.internal.features.presentation.camera.CameraView

/** The binding of layout/fragment_selfie_capture.xml. */
class FragmentSelfieCaptureBinding private constructor(
    private val rootView: FrameLayout,
    internal val cameraView: CameraView,
    internal val cameraControls: CameraControls,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSelfieCaptureBinding {
            // Inflates unattached and adds the view to the parent only on request, so the root
            // returned is always the inflated layout.
            val root = inflater.inflate(R.layout.fragment_selfie_capture, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * requireViewById throws IllegalArgumentException if either id is missing, so a broken
         * layout fails here rather than later with nulls.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentSelfieCaptureBinding = FragmentSelfieCaptureBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.sns_camera_view),
            ViewCompat.requireViewById(rootView, R.id.sns_camera_controls),
        )
    }
}
