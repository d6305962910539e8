/*
 * A response body holding one optional agreement, which decodes to null when the field is absent.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant.data

import com.ixrevan.sns.internal.features.data.model.common.remote.Agreement
import kotlinx.serialization.Serializable

@Serializable
data class AgreementResponse(
    val agreement: Agreement? = null
)
