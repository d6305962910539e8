package com.ixrevan.sns.internal.features.presentation.camera.photo.document

import com.ixrevan.sns.internal.log.AppLogger

/** The log of the document and selfie capture screens. */
internal object DocumentCaptureLogger {
    fun log(tag: String, message: String) = AppLogger.i(tag, message)
}
