package com.ixrevan.sns.internal.features.data.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One document step of the verification flow, passed to screens in their arguments. */
@Parcelize
data class Document(val type: DocumentType) : Parcelable
