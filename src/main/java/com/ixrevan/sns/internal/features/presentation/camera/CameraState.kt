package com.ixrevan.sns.internal.features.presentation.camera

import kotlinx.coroutines.flow.StateFlow
import java.io.File
import java.io.Serializable

/**
 * What the camera flow has got so far; null until the source first emits.
 */
internal interface CameraState {
    val state: StateFlow<Picture?>

    /** A picture got from the camera or the gallery; the file is null when nothing was saved. */
    data class Picture(val file: File?) : Serializable
}
