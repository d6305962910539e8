package com.ixrevan.sns.internal.features.presentation.camera.photo

import androidx.fragment.app.Fragment

/** The screen of the document type selector before a document camera; analytics know it by its class (ScreenResolver). No flow opens it yet. */
internal class DocTypeSelectorFragment : Fragment()
