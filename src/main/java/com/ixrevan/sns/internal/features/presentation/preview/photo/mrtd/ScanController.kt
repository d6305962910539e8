package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.annotation.RawRes
import com.ixrevan.sns.R
import com.ixrevan.sns.internal.core.presentation.common.FragmentDelegate

/**
 * Shows, while reading, the animation of how to hold the document to the phone.
 */
internal class ScanController(
    parent: FragmentDelegate,
    private val configProvider: () -> Config,
) : FragmentDelegate(parent) {

    override val tag = "ScanController"

    private val image by bindView<ImageView>(R.id.sns_scan_image)

    override fun onViewCreated() = restart()

    /** Plays the animation again from its start. */
    fun restart() {
        image?.showAnimation(configProvider().instructionRes)
    }

    data class Config(
        @RawRes val instructionRes: Int,
        val idDocType: String,
    )
}

internal fun ImageView.showAnimation(@RawRes res: Int) {
    setImageBitmap(resources.openRawResource(res).use(BitmapFactory::decodeStream))
}
