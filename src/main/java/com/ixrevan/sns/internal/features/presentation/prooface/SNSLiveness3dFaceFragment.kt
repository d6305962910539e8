package com.ixrevan.sns.internal.features.presentation.prooface

import androidx.fragment.app.Fragment

/** The liveness screen; its view is not part of this build yet. */
internal class SNSLiveness3dFaceFragment : Fragment()
