package com.ixrevan.sns.internal.features.data.model.prooface

import org.json.JSONArray

/**
 * The calibration outcome of a session. It is ready once the calibration has finished (at once
 * when calibration is skipped); the segment sender then attaches it to one segment.
 */
internal class LivenessResult {

    @Volatile
    var frames: List<FrameAnalysis>? = null
        private set

    fun isReady(): Boolean = frames != null

    fun complete(frames: List<FrameAnalysis>) {
        this.frames = frames
    }

    fun toJson(): JSONArray = JSONArray(frames.orEmpty().map { it.toJson() })
}
