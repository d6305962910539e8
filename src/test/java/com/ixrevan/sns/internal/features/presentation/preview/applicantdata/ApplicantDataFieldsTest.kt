/*
 * Plain JUnit tests, with no Android runtime, for the top-level functions that find the
 * applicant's name field and build field texts from DynamicStrings. The getNameField and isName
 * checks show that the name is an InputField with FieldName.AppDataField, and that custom and
 * dependent fields also count as name-like, while a plain Field and an Email input do not. The
 * text checks show how a custom field id becomes a lookup key, when the label is used instead, and
 * how the placeholder follows the required flag.
 */
package com.ixrevan.sns.internal.features.presentation.preview.applicantdata

import com.ixrevan.sns.internal.features.data.model.common.FieldModel
import com.ixrevan.sns.internal.features.data.model.common.FieldModel.InputField
import com.ixrevan.sns.internal.features.data.model.common.FieldName
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ApplicantDataFieldsTest {

    @Test
    fun findsTheNameFieldAndTellsNameLikeFields() {
        val name = InputField(FieldName.AppDataField, true)
        val fields = listOf(FieldModel.Field("appData", "Name", true), InputField(FieldName.Email, true), name, InputField(FieldName.AppDataField, false))
        // assertSame checks that the same instance is returned. That instance is the name input,
        // not the later AppDataField input or the plain "appData" Field.
        assertSame(name, ApplicantDataFieldFinderKt.getNameField(fields))
        // Without an AppDataField input among the first two fields, no name field is found.
        assertNull(ApplicantDataFieldFinderKt.getNameField(fields.take(2)))
        val nameLike = listOf(name, InputField(FieldName.CustomField(3), false), InputField(FieldName.DependentField(1, FieldName.TaxId), false))
        // The second argument of InputField does not matter here: false still gives a name-like
        // field.
        nameLike.forEach { assertEquals(true, ApplicantDataFieldFinderKt.isName(it)) }
        fields.take(2).forEach { assertEquals(false, ApplicantDataFieldFinderKt.isName(it)) }
    }

    @Test
    fun customTitleAndHintDropTheFirstCustomPrefixAndPlaceholderFollowsRequired() {
        val strings = DynamicRepository.DynamicStrings(mapOf(
            "sns_data_custom_field_income" to "Income", "sns_data_custom_hint_a.custom.b" to "Hint", "sns_data_custom_field_empty" to "",
            "sns_data_placeholder_required" to "Required", "sns_data_placeholder_optional" to "Optional",
        ))
        fun field(id: String?, required: Boolean?) = FieldModel.Field(id, "Label", required)
        // "custom.income" looks up sns_data_custom_field_income, so the "custom." prefix is
        // dropped from the key.
        assertEquals("Income", ApplicantDataTextKt.getTitle(field("custom.income", true), strings))
        // Only the first "custom." is dropped: "a.custom.custom.b" becomes the key suffix
        // "a.custom.b".
        assertEquals("Hint", ApplicantDataTextKt.getHint(field("a.custom.custom.b", true), strings))
        // no localized (or an empty) custom title: the label; no custom hint: null
        assertEquals("Label", ApplicantDataTextKt.getTitle(field("custom.empty", true), strings))
        assertEquals("Label", ApplicantDataTextKt.getTitle(field(null, true), strings))
        // The title key for this id exists, but no hint key does, so the hint is null.
        assertNull(ApplicantDataTextKt.getHint(field("custom.income", true), strings))
        assertEquals("Required", ApplicantDataTextKt.getPlaceholder(field("x", true), strings))
        // Both false and null for required give the optional placeholder.
        assertEquals(listOf("Optional", "Optional"), listOf(false, null).map { ApplicantDataTextKt.getPlaceholder(field("x", it), strings) })
    }
}
