package com.ixrevan.sns.internal.features.data.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The id doc set type as the backend names it, e.g. "IDENTITY", "SELFIE", "PROOF_OF_RESIDENCE", "PAYMENT_METHODS". */
@Parcelize
data class DocumentType(val apiName: String) : Parcelable
