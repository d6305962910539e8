package com.ixrevan.sns.internal.features.presentation.status

import androidx.fragment.app.Fragment

/** The applicant's verification status screen. */
internal class StatusFragment : Fragment()
