package com.ixrevan.sns.internal.features.data.repository.common

import com.ixrevan.sns.internal.features.data.model.common.remote.response.ApplicantIdDocsStatusResponse

/** Backend calls common to every screen. */
class CommonRepository(private val api: SdkApi) {

    // Whether the selfie was already submitted; the applicant id for the device info.
    suspend fun getApplicantIdDocsStatus(): ApplicantIdDocsStatusResponse = api.getApplicantIdDocsStatus()
}
