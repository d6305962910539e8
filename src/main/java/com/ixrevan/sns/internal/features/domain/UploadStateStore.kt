package com.ixrevan.sns.internal.features.domain

import androidx.lifecycle.SavedStateHandle

/** The upload state of a screen, kept in its saved state so it survives process death. */
class UploadStateStore(val savedStateHandle: SavedStateHandle)
