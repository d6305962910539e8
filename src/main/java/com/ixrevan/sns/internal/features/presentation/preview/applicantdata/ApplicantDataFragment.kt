package com.ixrevan.sns.internal.features.presentation.preview.applicantdata

import androidx.fragment.app.Fragment

/** The applicant data form. */
internal class ApplicantDataFragment : Fragment()
