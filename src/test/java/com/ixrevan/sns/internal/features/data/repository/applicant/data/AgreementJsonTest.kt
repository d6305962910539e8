/*
 * Checks the agreement JSON shape. A request encodes to the single key applicantAgreements and
 * decodes back equal. A response decodes from an empty object to a null agreement, and from an
 * agreement object to its id and accepted flag.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant.data

import com.ixrevan.sns.internal.features.data.model.common.remote.Agreement
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.encodeToString
import org.junit.Assert.assertEquals
import org.junit.Test

class AgreementJsonTest {

    @Test
    fun agreementsGoUnderApplicantAgreementsAndAResponseMayLackOne() {
        val json = Json.encodeToString(AgreementRequest(listOf(Agreement("terms", true))))
        assertEquals(setOf("applicantAgreements"), Json.parseToJsonElement(json).jsonObject.keys)
        assertEquals(AgreementRequest(listOf(Agreement("terms", true))), Json.decodeFromString<AgreementRequest>(json))
        assertEquals(AgreementResponse(null), Json.decodeFromString<AgreementResponse>("{}"))
        assertEquals(AgreementResponse(Agreement("terms", true)), Json.decodeFromString<AgreementResponse>("""{"agreement":{"id":"terms","accepted":true}}"""))
    }
}
