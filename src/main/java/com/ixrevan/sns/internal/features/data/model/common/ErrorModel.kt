package com.ixrevan.sns.internal.features.data.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An error shown on the error screen. */
sealed class ErrorModel : Parcelable {

    @Parcelize
    data class EmptyErrorModel(
        val message: String? = null,
        val code: String? = null,
        val cause: Throwable? = null,
    ) : ErrorModel()
}
