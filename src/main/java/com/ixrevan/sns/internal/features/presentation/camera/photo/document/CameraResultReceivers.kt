package com.ixrevan.sns.internal.features.presentation.camera.photo.document

import com.ixrevan.sns.internal.core.presentation.camera.CameraHelperEvent

/** Hands a result of the document camera to its screen; the camera posts it to the main thread. */
internal class DocumentCameraResultReceiver(private val onResult: (CameraHelperEvent) -> Unit) {
    companion object {
        @JvmStatic
        fun deliver(receiver: DocumentCameraResultReceiver, result: CameraHelperEvent) = receiver.onResult(result)
    }
}

/** Hands a result of the document capture to its screen; the camera posts it to the main thread. */
internal class DocumentCaptureResultReceiver(private val onResult: (CameraHelperEvent) -> Unit) {
    companion object {
        @JvmStatic
        fun deliver(receiver: DocumentCaptureResultReceiver, result: CameraHelperEvent) = receiver.onResult(result)
    }
}
