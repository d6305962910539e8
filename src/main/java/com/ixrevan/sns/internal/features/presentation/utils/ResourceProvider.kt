package com.ixrevan.sns.internal.features.presentation.utils

import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.internal.core.common.Analytics
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.DocumentsInteractor
import com.ixrevan.sns.internal.features.domain.FileRepository
import com.ixrevan.sns.internal.features.domain.PhotoUploader
import com.ixrevan.sns.internal.features.domain.UploadConfig
import com.ixrevan.sns.internal.features.domain.UploadValidator
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdInteractor
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdProcessor
import com.ixrevan.sns.internal.features.domain.utils.DocumentScope

/**
 * The capture and upload helpers of one document screen, handed to its view model as one object.
 */
internal open class ResourceProvider(
    val document: Document,
    val savedStateHandle: SavedStateHandle,
    val dynamicRepository: DynamicRepository,
    val photoUploader: PhotoUploader,
    val fileRepository: FileRepository,
    val uploadValidator: UploadValidator,
    val uploadConfig: UploadConfig,
    val analytics: Analytics,
    val documentsInteractor: DocumentsInteractor,
    val documentScope: DocumentScope,
    val mrtdInteractor: MrtdInteractor,
    val mrtdProcessor: MrtdProcessor,
) {
    /** The flow the uploads belong to; starts as the one the screen was opened with. */
    open var flowType: String? = null

    init {
        @Suppress("LeakingThis")
        flowType = savedStateHandle.get<String>(KEY_FLOW_TYPE)
    }

    companion object {
        const val KEY_FLOW_TYPE = "flowType"
    }
}
