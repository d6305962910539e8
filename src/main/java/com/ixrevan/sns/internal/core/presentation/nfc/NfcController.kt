package com.ixrevan.sns.internal.core.presentation.nfc

import emrtd.reader.Chip

/**
 * Receives the chips that the phone finds while the NFC handler listens.
 */
internal fun interface NfcController {
    fun onChipDiscovered(chip: Chip)
}
