package com.ixrevan.sns.internal.features.presentation.camera.video

import androidx.fragment.app.Fragment

/** The screen of the video camera; analytics know it by its class (ScreenResolver). No flow opens it yet. */
internal class VideoCameraFragment : Fragment()
