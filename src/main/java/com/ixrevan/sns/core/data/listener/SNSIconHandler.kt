package com.ixrevan.sns.core.data.listener

import android.content.Context
import android.graphics.drawable.Drawable

/** Gives the icon drawn for an image name; null leaves the place empty. */
fun interface SNSIconHandler {

    fun onResolveIcon(context: Context, imageName: String): Drawable?

    enum class SNSCommonIcons(val imageName: String) {
        WARNING("default/warning"),
    }

    enum class SNSResultIcons(val imageName: String) {
        SUCCESS("default/success"),
    }
}
