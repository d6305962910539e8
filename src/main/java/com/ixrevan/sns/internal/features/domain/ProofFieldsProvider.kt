package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantDataRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository

/** The applicant data fields a proof document asks for. */
class ProofFieldsProvider(val document: Document, val dataRepository: ApplicantDataRepository, val dynamicRepository: DynamicRepository)
