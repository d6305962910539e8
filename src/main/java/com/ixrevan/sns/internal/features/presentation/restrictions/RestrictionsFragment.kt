package com.ixrevan.sns.internal.features.presentation.restrictions

import androidx.fragment.app.Fragment

/** Shown when the applicant may not go on with verification. */
internal class RestrictionsFragment : Fragment()
