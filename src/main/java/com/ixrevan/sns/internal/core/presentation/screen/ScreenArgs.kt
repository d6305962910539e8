package com.ixrevan.sns.internal.core.presentation.screen

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Texts a screen is opened with: a title, what it is about (e.g. where a code was sent) and a description. */
@Parcelize
internal data class ScreenArgs(
    val title: CharSequence?,
    val target: Target?,
    val description: CharSequence?,
) : Parcelable {

    @Parcelize
    data class Target(val label: CharSequence?, val value: CharSequence?) : Parcelable
}
