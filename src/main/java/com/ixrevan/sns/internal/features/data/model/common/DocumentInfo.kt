package com.ixrevan.sns.internal.features.data.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.File

/** A captured or picked image of one document side. */
@Parcelize
data class DocumentInfo(
    val filePath: File?,
    val uri: File?,
    val side: String?,
    val metadata: String?,
) : Parcelable
