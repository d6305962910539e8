package com.ixrevan.sns.internal.features.presentation.preview.selfie

import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.DocumentsInteractor
import com.ixrevan.sns.internal.features.domain.SelfieUseCase

/** The selfie preview's view model; the screen's own steps are not part of this SDK part yet. */
internal class SelfiePreviewViewModel(
    val document: Document,
    val savedStateHandle: SavedStateHandle,
    val commonRepository: CommonRepository,
    dynamicRepository: DynamicRepository,
    val selfieUseCase: SelfieUseCase,
    val documentsInteractor: DocumentsInteractor,
) : BaseViewModel(dynamicRepository)
