package com.ixrevan.sns.internal.features.data.repository.applicant

import com.ixrevan.sns.internal.features.data.repository.common.SdkApi

/** The applicant's data as the backend holds it. */
class ApplicantDataRepository(private val api: SdkApi)
