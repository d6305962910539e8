package com.ixrevan.sns.internal.features.presentation.camera.photo.document

import androidx.fragment.app.Fragment

/** The screen of the document capture screen; analytics know it by its class (ScreenResolver). No flow opens it yet. */
internal class DocumentCaptureFragment : Fragment()
