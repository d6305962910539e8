package com.ixrevan.sns.internal.features.presentation.consent

import androidx.fragment.app.Fragment

/** Lets the applicant pick the agreements to accept. */
internal class AgreementSelectorFragment : Fragment()
