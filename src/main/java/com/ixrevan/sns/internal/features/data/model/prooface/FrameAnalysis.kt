package com.ixrevan.sns.internal.features.data.model.prooface

import org.json.JSONObject

/** One calibration frame: the exposure it was taken at, its mean brightness (0..1) and mean colour as #RRGGBB. */
internal data class FrameAnalysis(val exposure: Float, val brightness: Float, val color: String) {
    fun toJson(): JSONObject = JSONObject().put("exposure", exposure.toDouble()).put("brightness", brightness.toDouble()).put("color", color)
}
