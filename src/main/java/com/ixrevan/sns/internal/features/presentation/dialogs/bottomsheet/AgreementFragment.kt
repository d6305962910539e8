package com.ixrevan.sns.internal.features.presentation.dialogs.bottomsheet

import androidx.fragment.app.Fragment

/** Shows an agreement's text. */
internal class AgreementFragment : Fragment()
