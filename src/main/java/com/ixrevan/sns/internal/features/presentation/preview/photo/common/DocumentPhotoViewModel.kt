/*
 * This view model backs the document photo preview and inherits its behaviour from
 * SNSPreviewPhotoDocumentViewModel. It changes only the title, subtitle, accept and retake texts.
 * When the applicant data says a portrait selfie is required for this document type, each of those
 * texts switches to a "portraitSelfie" string. Otherwise the base text is kept. Preparation runs
 * the base onPrepare and then afterPrepare.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.common

import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.extensions.ExtensionsRepository
import com.ixrevan.sns.internal.features.domain.DocumentsInteractor
import com.ixrevan.sns.internal.features.domain.documents.DocumentFieldsSource
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdInteractor
import com.ixrevan.sns.internal.features.presentation.preview.photo.SNSPreviewPhotoDocumentViewModel
import com.ixrevan.sns.internal.features.presentation.utils.ResourceProvider
import com.ixrevan.sns.internal.log.AppLogger
import com.ixrevan.sns.internal.log.LogTagFactory

internal class DocumentPhotoViewModel(
    document: Document?,
    savedStateHandle: SavedStateHandle,
    documentRepository: CommonRepository,
    dynamicRepository: DynamicRepository,
    extensionsRepository: ExtensionsRepository,
    documentsInteractor: DocumentsInteractor,
    mrtdInteractor: MrtdInteractor,
    resourceProvider: ResourceProvider,
    documentsStore: DocumentFieldsSource,
) : SNSPreviewPhotoDocumentViewModel(
    document,
    savedStateHandle,
    documentRepository,
    dynamicRepository,
    extensionsRepository,
    resourceProvider,
    documentsStore,
    documentsInteractor,
    mrtdInteractor
) {

    init {
        AppLogger.i(LogTagFactory.tag(this), "Preview Common Document is created")
    }

    /**
     * Each of the four text getters checks the selfie requirement on its own, so every call asks
     * dynamicRepository again. For example, if the requirement is true, this returns the accept
     * string for "sns_preview_portraitSelfie_action_accept".
     */
    override suspend fun getAcceptActionText(): CharSequence? = if (isSelfieRequired()) {
        getString("sns_preview_portraitSelfie_action_accept")
    } else {
        super.getAcceptActionText()
    }

    override suspend fun getRetakeActionText(): CharSequence? = if (isSelfieRequired()) {
        getString("sns_preview_portraitSelfie_action_retake")
    } else {
        super.getRetakeActionText()
    }

    override suspend fun getSubtitleText(): CharSequence? = if (isSelfieRequired()) {
        getString("sns_preview_portraitSelfie_subtitle")
    } else {
        super.getSubtitleText()
    }

    override suspend fun getTitleText(): CharSequence? = if (isSelfieRequired()) {
        getString("sns_preview_portraitSelfie_title")
    } else {
        super.getTitleText()
    }

    // A portrait selfie is expected when the applicant data marks it as required for this document type.
    private suspend fun isSelfieRequired(): Boolean {
        // The comparison with true turns every null in the chain into false. A missing applicant
        // data object, or no requirement for document.type, gives false, and the base texts are
        // then used.
        return dynamicRepository.fetchDynamic().applicantData()?.selfieRequirement(document.type)?.isRequired() == true
    }

    override suspend fun onPrepare() {
        super.onPrepare()
        // afterPrepare runs only after the base onPrepare has fully returned.
        afterPrepare()
    }

}
