package com.ixrevan.sns.internal.features.presentation.prooface.utils

import com.ixrevan.sns.internal.log.AppLogger

/** The liveness screen's log lines, one tag per part: the view model, the session phases and the segment sender. */
internal fun proofaceLog(message: String) = AppLogger.d("Prooface", message)

internal fun log(message: String) = AppLogger.d("ProofaceSession", message)

internal fun faceLog(message: String) = AppLogger.d("ProofaceSegments", message)

internal object ImageGatheringLog {
    fun log(message: String) = AppLogger.d("ProofaceGathering", message)

    fun logError(message: String, t: Throwable) = AppLogger.e("ProofaceGathering", message, t)
}
