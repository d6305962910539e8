/*
 * Extends the shared photo-preview view model for proof-of-address documents and decides whether
 * the document goes through a check. loadDocument asks the proof-of-address use case whether a
 * check is required, stores the answer in needsCheck and only then runs the base load.
 * ensurePrepared later reads that flag to choose between checking and skipping. onPrepare adds an
 * afterPrepare step after the base preparation.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.poa

import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.LoadParams
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.extensions.ExtensionsRepository
import com.ixrevan.sns.internal.features.domain.DocumentsInteractor
import com.ixrevan.sns.internal.features.domain.ProofOfAddressUseCase
import com.ixrevan.sns.internal.features.domain.documents.DocumentFieldsSource
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdInteractor
import com.ixrevan.sns.internal.features.presentation.preview.photo.SNSPreviewPhotoDocumentViewModel
import com.ixrevan.sns.internal.features.presentation.utils.ResourceProvider
import com.ixrevan.sns.internal.log.AppLogger

internal class ProofOfAddressViewModel(
    document: Document,
    savedStateHandle: SavedStateHandle,
    commonRepository: CommonRepository,
    dynamicRepository: DynamicRepository,
    extensionsRepository: ExtensionsRepository,
    domainUseCase: DocumentsInteractor,
    private val featureUtils: ResourceProvider,
    mrtdUseCase: MrtdInteractor,
    private val proofOfAddressUseCase: ProofOfAddressUseCase,
    documentsUseCase: DocumentFieldsSource
) : SNSPreviewPhotoDocumentViewModel(
    document = document,
    savedStateHandle = savedStateHandle,
    commonRepository = commonRepository,
    dynamicRepository = dynamicRepository,
    extensionsRepository = extensionsRepository,
    fileUtils = featureUtils,
    documentsUseCase = documentsUseCase,
    docTypeConfigUseCase = domainUseCase,
    mrtdUseCase = mrtdUseCase
) {

    /**
     * Starts true, so the document is checked if the use case gives no answer or if ensurePrepared
     * runs before loadDocument.
     */
    private var needsCheck = true

    /**
     * Reported as the API name of the document's type.
     */
    override val documentType: String
        get() = document.type.apiName

    init {
        AppLogger.i(LOG_TAG, "Proof of Address document is created")
    }

    override suspend fun loadDocument(params: LoadParams, config: ConfigModel) {
        // A failed or null result keeps the current value; for example, a successful answer whose
        // isRequired is false sets the flag to false, and ensurePrepared then skips the check.
        needsCheck = proofOfAddressUseCase.checkNeeded().getOrNull()?.isRequired() ?: needsCheck
        // The flag is set before this call, so anything the base load triggers already sees the
        // updated value.
        super.loadDocument(params, config)
    }

    override suspend fun onPrepare() {
        // Base preparation runs to completion before afterPrepare is called.
        super.onPrepare()
        afterPrepare()
    }

    override suspend fun ensurePrepared() {
        // Reads the flag set in loadDocument; this is the only place it picks the check path.
        if (needsCheck) {
            checkDocument()
        } else {
            skipDocumentCheck()
        }
    }

    companion object {
        private const val LOG_TAG = "SNSProofOfAddressOld"
    }
}
