package com.ixrevan.sns.internal.features.presentation.verification

import androidx.fragment.app.Fragment

/** Confirms the applicant's email or phone. */
internal class ConfirmationContactFragment : Fragment()
