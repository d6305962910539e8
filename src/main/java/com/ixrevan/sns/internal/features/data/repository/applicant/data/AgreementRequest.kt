/*
 * A request body that carries a list of agreements, serialized under the JSON key
 * applicantAgreements.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant.data

import com.ixrevan.sns.internal.features.data.model.common.remote.Agreement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AgreementRequest(
    @SerialName("applicantAgreements")
    val agreements: List<Agreement>
)
