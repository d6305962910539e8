package com.ixrevan.sns.internal.core.presentation.camera

/** The exposure compensation range (in EV) that the opened camera supports; 0..0 when it has none. */
internal data class CameraExposure(val minExposure: Float, val maxExposure: Float)
