package com.ixrevan.sns.internal.features.presentation.prooface.session

import com.ixrevan.sns.internal.features.data.model.prooface.LivenessResult

/** Builds the parts of one session, each phase's part new on every call. */
internal interface SessionComponents {
    fun createProcessor(sessionParams: SessionParams, config: LivenessResult): LivenessImageGatherer

    fun createCalibrator(): LivenessSessionInit

    fun createViewModel(sessionParams: SessionParams): SessionLogic

    fun createLivenessSession(): ActiveLivenessSession

    fun createIdleSession(): IdleLivenessSession
}
