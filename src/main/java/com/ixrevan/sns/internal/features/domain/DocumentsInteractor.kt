package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository

/** The document steps of the applicant, from the common and dynamic repositories. */
class DocumentsInteractor(val commonRepository: CommonRepository, val dynamicRepository: DynamicRepository)
