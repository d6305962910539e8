package com.ixrevan.sns.internal.features.domain.mrtd

import com.ixrevan.sns.internal.core.domain.CoreDependencies
import emrtd.reader.Chip
import kotlinx.coroutines.withContext

/**
 * Reads the data groups from a chip held to the phone, off the main thread. A failed read throws.
 */
internal class MrtdProcessor(private val dependencies: CoreDependencies) {

    suspend fun read(chip: Chip): Map<String, String> = withContext(dependencies.dispatchers.io) {
        chip.read()
    }
}
