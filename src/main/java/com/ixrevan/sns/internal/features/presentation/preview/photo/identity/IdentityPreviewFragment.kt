package com.ixrevan.sns.internal.features.presentation.preview.photo.identity

import androidx.fragment.app.Fragment

/** Preview of a captured identity document photo. */
internal class IdentityPreviewFragment : Fragment()
