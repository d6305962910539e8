package com.ixrevan.sns.internal.features.presentation.preview.simplepreview

import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.documents.PhotoPreviewWithQuality

/** Shows one photo with its quality verdict. */
internal class SimplePreviewViewModel(
    val photoPreview: PhotoPreviewWithQuality,
    val commonRepository: CommonRepository,
    dynamicRepository: DynamicRepository,
) : BaseViewModel(dynamicRepository)
