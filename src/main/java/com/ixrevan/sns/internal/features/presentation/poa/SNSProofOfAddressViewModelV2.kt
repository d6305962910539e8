package com.ixrevan.sns.internal.features.presentation.poa

import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.extensions.ExtensionsRepository
import com.ixrevan.sns.internal.features.domain.ProofFieldsProvider
import com.ixrevan.sns.internal.features.domain.documents.DocumentFieldsSource
import com.ixrevan.sns.internal.features.domain.utils.DocumentScope
import com.ixrevan.sns.internal.features.presentation.utils.ResourceProvider

/** The proof of address screen (form and upload); no screen of this SDK part opens it yet. */
internal class SNSProofOfAddressViewModelV2(
    val document: Document,
    val commonRepository: CommonRepository,
    val proofFieldsProvider: ProofFieldsProvider,
    dynamicRepository: DynamicRepository,
    val documentFieldsSource: DocumentFieldsSource,
    val resourceProvider: ResourceProvider,
    val documentScope: DocumentScope,
    val extensionsRepository: ExtensionsRepository,
) : BaseViewModel(dynamicRepository)
