package com.ixrevan.sns.internal.features.presentation.camera.photo.document

import com.ixrevan.sns.internal.core.presentation.camera.CameraHelperEvent

/** Hands a result of the document camera to its screen; the camera posts it to the main thread. */
internal class g_2(private val onResult: (CameraHelperEvent) -> Unit) {
    companion object {
        @JvmStatic
        fun a(receiver: g_2, result: CameraHelperEvent) = receiver.onResult(result)
    }
}

/** Hands a result of the document capture to its screen; the camera posts it to the main thread. */
internal class h_2(private val onResult: (CameraHelperEvent) -> Unit) {
    companion object {
        @JvmStatic
        fun a(receiver: h_2, result: CameraHelperEvent) = receiver.onResult(result)
    }
}
