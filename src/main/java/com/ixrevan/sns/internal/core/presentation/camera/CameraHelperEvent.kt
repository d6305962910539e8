package com.ixrevan.sns.internal.core.presentation.camera

import java.io.File

/**
 * What the camera reports to its screen. A picture is delivered with the file it was saved to.
 */
internal sealed interface CameraHelperEvent {
    data class PictureTaken(val file: File?) : CameraHelperEvent
}
