package com.ixrevan.sns.internal.features.data.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A document whose NFC chip is read on the MRTD screen. The subtype names the reader that reads it.
 */
sealed class MrtdDocument : Parcelable {
    /** The id document set the chip belongs to. */
    abstract val idDocSet: Document
    abstract val idDocType: String
    abstract val country: String
    abstract val instructionType: MRTDInstructionType
}

/** Read on the phone itself. */
@Parcelize
data class BasicMrtdDocument(
    override val idDocSet: Document,
    override val idDocType: String,
    override val country: String,
    override val instructionType: MRTDInstructionType,
) : MrtdDocument()

/** Read through the Kinegram reader. */
@Parcelize
data class KinegramMrtdDocument(
    override val idDocSet: Document,
    override val idDocType: String,
    override val country: String,
    override val instructionType: MRTDInstructionType,
) : MrtdDocument()

/** Where the chip sits, which picks the animation that shows how to hold the document. */
enum class MRTDInstructionType {
    ECard,
    EPassportFrontCoverOutside,
    EPassportFrontCoverInside,
}
