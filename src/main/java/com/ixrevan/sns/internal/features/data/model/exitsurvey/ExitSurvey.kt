package com.ixrevan.sns.internal.features.data.model.exitsurvey

/** The survey shown when the applicant leaves: the reasons to choose from and the screen's texts. */
data class ExitSurvey(
    val reasons: List<Reason>,
    val continueText: String,
    val skipText: String,
    val successText: String,
) {
    data class Reason(val id: String, val text: String)
}

/** The ids of the reasons the applicant chose. */
data class ExitSurveyAnswer(val reasons: List<String>)
