package com.ixrevan.sns.internal.core.domain.facedetector

internal object FaceDetectorSettings {
    /** How often a session hands a camera frame to face detection. */
    data class Config(val frameIntervalMs: Long = 100L)
}
