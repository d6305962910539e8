package com.ixrevan.sns.internal.features.presentation.prooface

import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import kotlinx.coroutines.awaitCancellation

/** What the liveness screen checks with the backend before it runs. */
internal class ProofaceConfigLoader(
    private val commonRepository: CommonRepository,
    private val documentType: DocumentType,
) {
    /**
     * Returns once the backend lists a status for this document type (the selfie was already
     * submitted); otherwise suspends for as long as the caller runs.
     */
    suspend fun checkSelfieSubmitted() {
        if (commonRepository.getApplicantIdDocsStatus().idDocsStatus?.get(documentType.apiName) == null) {
            awaitCancellation()
        }
    }
}
