/*
 * Checks FieldValueResolver.getFieldValue against ApplicantData. Standard fields come from the
 * applicant info, and country and document type come from the data itself. Extra fields come only
 * from the first map in extraFields. Names outside the supported set give null.
 */
package com.ixrevan.sns.internal.features.presentation.utils

import com.ixrevan.sns.internal.features.data.model.common.ApplicantData
import com.ixrevan.sns.internal.features.data.model.common.FieldName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FieldValueResolverTest {

    @Test
    fun eachListedNameReadsItsValueAndTheExtraGroupTheFirstMap() {
        // The second extra map also has an industry, so Industry reading "air" rather than "sea"
        // proves only the first map is used.
        val info = ApplicantData.ApplicantInfo(
            "Ann", "Lee", "2000-01-02", "T1", "DE", "Bonn", "Main St", "53111", "+49", "F", "a@b.c",
            extraFields = listOf(mapOf("occupation" to "pilot", "income" to "1", "salary" to "2", "taxResidenceCountry" to "AT",
                "sourceOfFunds" to "work", "purpose" to "trade", "industry" to "air"), mapOf("industry" to "sea")),
        )
        // Country is taken from here ("FRA"), not from the info's "DE", which is returned as
        // Nationality.
        val data = ApplicantData(info, country = "FRA", documentType = "PASSPORT")
        val expected = mapOf(
            FieldName.FirstName to "Ann", FieldName.LastName to "Lee", FieldName.DateOfBirth to "2000-01-02", FieldName.TaxId to "T1",
            FieldName.Country to "FRA", FieldName.Nationality to "DE", FieldName.PlaceOfBirth to "Bonn", FieldName.Address to "Main St",
            FieldName.PostCode to "53111", FieldName.Phone to "+49", FieldName.Gender to "F", FieldName.Email to "a@b.c",
            FieldName.DocumentType to "PASSPORT", FieldName.Occupation to "pilot", FieldName.Income to "1", FieldName.Salary to "2",
            FieldName.TaxResidency to "AT", FieldName.SourceOfFunds to "work", FieldName.Purpose to "trade", FieldName.Industry to "air",
        )
        expected.forEach { (name, value) -> assertEquals(name.key, value, FieldValueResolver.getFieldValue(data, name)) }
        // names outside the list give null, even when an extra map holds their key
        val others = listOf(FieldName.CitizenshipCountry, FieldName.AppDataField, FieldName.CustomField(1), FieldName.DependentField(1, FieldName.Email))
        // Every one of these keys is present in the first extra map, so a null can only mean the
        // name is not looked up.
        val withKeys = ApplicantData(info.copy(extraFields = listOf(others.associate { it.key to "x" })))
        others.forEach { assertNull(FieldValueResolver.getFieldValue(withKeys, it)) }
        // without applicant info only country and document type are known; no extra map, no extra value
        val bare = ApplicantData(null, country = "FRA", documentType = "PASSPORT")
        // With null info, every expected name gives null except Country and DocumentType, which
        // keep "FRA" and "PASSPORT".
        expected.forEach { (name, value) -> assertEquals(value.takeIf { name == FieldName.Country || name == FieldName.DocumentType }, FieldValueResolver.getFieldValue(bare, name)) }
        // An empty extraFields list and a null one both give null for an extra field such as
        // Occupation.
        assertNull(FieldValueResolver.getFieldValue(ApplicantData(info.copy(extraFields = emptyList())), FieldName.Occupation))
        assertNull(FieldValueResolver.getFieldValue(ApplicantData(info.copy(extraFields = null)), FieldName.Occupation))
    }
}
