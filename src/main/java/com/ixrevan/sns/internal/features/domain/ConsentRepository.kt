package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.common.remote.AgreementSummary

/** The agreements the applicant is asked to accept. */
internal class ConsentRepository(private val dependencies: CoreDependencies) {
    suspend fun getAgreements(): List<AgreementSummary> = dependencies.sdkApi.getAgreements()
}
