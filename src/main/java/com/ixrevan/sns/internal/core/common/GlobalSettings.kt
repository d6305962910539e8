package com.ixrevan.sns.internal.core.common

import androidx.core.content.ContextCompat
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.listener.SNSIconHandler

/** Settings that hold for the whole SDK. */
internal object GlobalSettings {

    private val defaultIcons = mapOf(
        SNSIconHandler.SNSCommonIcons.WARNING.imageName to R.drawable.sns_ic_warning,
        SNSIconHandler.SNSResultIcons.SUCCESS.imageName to R.drawable.sns_ic_success,
    )

    /** The SDK's own icons; a host may set its own handler. */
    var iconHandler: SNSIconHandler = SNSIconHandler { context, imageName ->
        defaultIcons[imageName]?.let { ContextCompat.getDrawable(context, it) }
    }
}
