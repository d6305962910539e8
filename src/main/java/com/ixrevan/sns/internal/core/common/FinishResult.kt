package com.ixrevan.sns.internal.core.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The outcome a finished screen hands back to its caller. */
internal sealed class FinishResult : Parcelable {
    @Parcelize
    data object Done : FinishResult()

    @Parcelize
    data class Failure(val message: String? = null) : FinishResult()
}
