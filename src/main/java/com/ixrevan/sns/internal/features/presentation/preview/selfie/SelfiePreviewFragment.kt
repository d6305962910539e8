package com.ixrevan.sns.internal.features.presentation.preview.selfie

import androidx.fragment.app.Fragment

/** The selfie preview screen; only its type is used so far (ScreenResolver). */
internal class SelfiePreviewFragment : Fragment()
