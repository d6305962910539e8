package com.ixrevan.sns.internal.features.presentation.preview.applicantdata

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ixrevan.sns.internal.core.common.FieldValueMatcher
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantDataRepository
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.DocumentsInteractor

/** The applicant data form of [document]; fields are checked with [fieldValueMatcher]. */
internal class ApplicantDataViewModel(
    val document: Document,
    val savedStateHandle: SavedStateHandle,
    val commonRepository: CommonRepository,
    val dynamicRepository: DynamicRepository,
    val documentsInteractor: DocumentsInteractor,
    val fieldValueMatcher: FieldValueMatcher,
    val dataRepository: ApplicantDataRepository,
) : ViewModel()
