/*
 * Binds a LinearLayout's three child views, found by id, to the camera screen's state and
 * callbacks. Each bind call resets their visibility and replaces the click listeners, so the
 * latest call's callbacks are the ones that fire.
 */
package com.ixrevan.sns.internal.features.presentation.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.ixrevan.sns.R
import com.ixrevan.sns.internal.features.data.model.common.DocumentType

/**
 * The buttons under the camera preview: take a picture, pick from the gallery, and the progress shown
 * while a picture is being taken.
 */
internal class CameraControls @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    data class CameraParams(val takePictureAllowed: Boolean, val documentType: DocumentType)

    fun bind(
        params: CameraParams,
        galleryAvailable: Boolean,
        showProgress: Boolean,
        onTakePicture: () -> Unit,
        onGallery: () -> Unit,
    ) {
        /**
         * requireViewById throws if the id is absent, so the inflated layout must contain all
         * three views. showProgress hides the shutter even when takePictureAllowed is true.
         */
        ViewCompat.requireViewById<View>(this, R.id.sns_take_picture).apply {
            isVisible = params.takePictureAllowed && !showProgress
            setOnClickListener { onTakePicture() }
        }
        ViewCompat.requireViewById<View>(this, R.id.sns_gallery).apply {
            isVisible = galleryAvailable && !showProgress
            setOnClickListener { onGallery() }
        }
        /**
         * Shown only with showProgress, which also hides both buttons, so the progress and the
         * buttons never appear together.
         */
        ViewCompat.requireViewById<View>(this, R.id.sns_take_picture_progress).isVisible = showProgress
    }
}
