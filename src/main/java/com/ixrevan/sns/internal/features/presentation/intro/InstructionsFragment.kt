package com.ixrevan.sns.internal.features.presentation.intro

import androidx.fragment.app.Fragment

/** The instructions (intro scene) screen; only its type is used so far (ScreenResolver). */
internal class InstructionsFragment : Fragment()
