package com.ixrevan.sns.internal.features.presentation.support

import androidx.fragment.app.Fragment

/** Ways to reach support. */
internal class SupportFragment : Fragment()
