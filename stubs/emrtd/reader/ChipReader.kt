// Stand-in for the phone's NFC radio and an eMRTD chip reader library, neither of which runs here:
// a run switches NFC on or off and holds a chip (its data groups, or a failure) to the phone.
package emrtd.reader

import java.io.IOException

object ChipReader {

    /** Whether the phone's NFC is switched on. */
    @Volatile
    var isNfcEnabled: Boolean = true

    private var listener: ((Chip) -> Unit)? = null
    private var chip: Chip? = null

    /** A chip already held to the phone is reported at once. */
    @Synchronized
    fun startListening(onChip: (Chip) -> Unit) {
        listener = onChip
        chip?.let(onChip)
    }

    @Synchronized
    fun stopListening() {
        listener = null
    }

    /** The run holds a chip to the phone. */
    @Synchronized
    fun hold(chip: Chip) {
        this.chip = chip
        listener?.invoke(chip)
    }

    /** The run takes the chip away. */
    @Synchronized
    fun remove() {
        chip = null
    }
}

/** A chip that gives its data groups on reading, or fails with [failure]. */
class Chip(private val dataGroups: Map<String, String>, private val failure: String? = null) {

    @Throws(ChipReadException::class)
    fun read(): Map<String, String> {
        failure?.let { throw ChipReadException(it) }
        return dataGroups
    }
}

class ChipReadException(message: String) : IOException(message)
