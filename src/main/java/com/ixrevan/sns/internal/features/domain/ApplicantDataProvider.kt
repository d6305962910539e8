package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantDataRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository

/** The applicant's data for a form, with its localized texts. */
class ApplicantDataProvider(val dataRepository: ApplicantDataRepository, val dynamicRepository: DynamicRepository)
