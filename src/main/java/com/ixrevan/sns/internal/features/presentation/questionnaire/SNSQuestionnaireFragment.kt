package com.ixrevan.sns.internal.features.presentation.questionnaire

import androidx.fragment.app.Fragment

/** The questionnaire step. */
internal class SNSQuestionnaireFragment : Fragment()
