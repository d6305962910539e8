package com.ixrevan.sns.internal.features.data.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Asks the host to open a scene (e.g. instructions) for an id doc set type. */
@Parcelize
data class NavigationRequest(
    val idDocSetType: String,
    val sceneName: String,
    val attributes: Map<String, String> = emptyMap(),
) : Parcelable
