package com.ixrevan.sns.internal.features.domain.documents

import android.os.Parcelable
import com.ixrevan.sns.internal.features.data.model.common.DocumentInfo
import kotlinx.parcelize.Parcelize

/** A captured photo with the bad-photos verdict it got (null when not checked). */
@Parcelize
data class PhotoPreviewWithQuality(val photo: DocumentInfo, val isBad: Boolean?) : Parcelable
