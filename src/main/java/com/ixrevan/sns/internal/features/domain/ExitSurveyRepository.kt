package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.exitsurvey.ExitSurvey
import com.ixrevan.sns.internal.features.data.model.exitsurvey.ExitSurveyAnswer

/** Where the exit survey comes from and where its answers go. */
internal class ExitSurveyRepository(val dependencies: CoreDependencies) {

    suspend fun getSurvey(): ExitSurvey = dependencies.sdkApi.getExitSurvey()

    suspend fun sendReasons(reasons: List<String>) = dependencies.sdkApi.sendExitSurvey(ExitSurveyAnswer(reasons))
}
