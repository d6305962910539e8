package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.Requirement
import com.ixrevan.sns.internal.features.data.repository.configuration.ConfigRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository

/** Whether the integration requires the proof of address [document]. */
class ProofOfAddressUseCase(
    val document: Document,
    private val configRepository: ConfigRepository,
    val dynamicRepository: DynamicRepository,
) {
    /** The settings entry of the document type may hold "required"; null when it says nothing. */
    suspend fun checkNeeded(): Result<Requirement?> = runCatching {
        val entry = configRepository.getSettings()[document.type.apiName] as? Map<*, *>
        (entry?.get("required") as? Boolean)?.let(::Requirement)
    }
}
