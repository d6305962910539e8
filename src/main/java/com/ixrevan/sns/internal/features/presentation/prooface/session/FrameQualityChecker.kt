package com.ixrevan.sns.internal.features.presentation.prooface.session

import com.ixrevan.sns.internal.features.data.model.prooface.FrameAnalysis

/** A calibration frame is kept unless it is nearly black or nearly white (the camera still adjusting). */
internal class FrameQualityChecker {
    fun isAcceptable(analysis: FrameAnalysis): Boolean = analysis.brightness in 0.05f..0.95f
}
