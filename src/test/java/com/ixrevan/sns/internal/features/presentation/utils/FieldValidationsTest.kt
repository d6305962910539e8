package com.ixrevan.sns.internal.features.presentation.utils

import com.ixrevan.sns.internal.core.common.FieldValueMatcher
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel
import com.ixrevan.sns.internal.features.data.model.common.FieldModel.InputField
import com.ixrevan.sns.internal.features.data.model.common.FieldName
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.appdata.AppDataHolder
import com.ixrevan.sns.internal.features.domain.appdata.FieldError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FieldValidationsTest {

    private val strings = DynamicRepository.DynamicStrings(
        listOf("Malformed", "Required", "TooLong").associate { "sns_data_error_fieldIs$it" to it.lowercase() },
    )
    private val holder = AppDataHolder(ConfigModel(dependencies = mapOf("DE" to mapOf("placeOfBirth" to true), "FR" to emptyMap())))

    private fun validate(fields: List<InputField>, values: Map<String, String>, enable: Boolean = true, limit: Boolean? = null, ids: Set<Int> = emptySet()) =
        FieldValidations.validateFields(fields, strings, FieldValueMatcher(), holder, enable, limit, values, ids)
            ?.map { (it as FieldError).field to it.message }

    @Test
    fun checksRunInOrderWithOneMessagePerFieldAndNullWithoutErrors() {
        val tin = InputField(FieldName.TaxId, false)
        val second = InputField(FieldName.DependentField(2, FieldName.Nationality), true)
        val custom = InputField(FieldName.CustomField(7), true)
        val appData = InputField(FieldName.AppDataField, true)
        val fields = listOf(tin, second, custom, appData)
        val long = "x".repeat(FieldErrorResolver.MAX_LENGTH + 1)
        // a tax id that is the validation country and a dependent field repeating its base are malformed,
        // even when too long; fieldIds exempt the dependent and custom fields but never the tax id
        val repeats = mapOf("tin" to " de", "msdk_local_tin_validation_country" to "DE", "nationality" to long, "nationality.2" to long.uppercase(), "custom.7" to "")
        assertEquals(listOf(tin to "malformed", second to "malformed", custom to "required"), validate(fields, repeats, limit = true))
        assertEquals(listOf(tin to "malformed"), validate(fields, repeats, ids = setOf(2, 7)))
        // other values pass; an app data field never reaches the text checks; too long only with the limit on
        val ok = mapOf("tin" to "123", "msdk_local_tin_validation_country" to "DE", "nationality" to "DE", "nationality.2" to "FR", "custom.7" to long)
        assertNull(validate(fields, ok))
        assertNull(validate(fields, ok, limit = false))
        assertEquals(listOf(custom to "toolong"), validate(fields, ok, limit = true))
        // without the validation country the tax id is not checked; an optional empty value is never matched
        assertNull(validate(listOf(tin), mapOf("tin" to "DE")))
        assertNull(validate(listOf(InputField(FieldName.DependentField(1, FieldName.Email), false)), mapOf("email" to "", "email.1" to "")))
        // a required empty dependent field is left to the text check; one whose base has no value is not matched
        assertEquals(listOf(second to "required"), validate(listOf(second), mapOf("nationality" to "DE")))
        assertNull(validate(listOf(second), mapOf("nationality.2" to "DE")))
    }

    @Test
    fun placeOfBirthAndTaxResidencyAreRequiredByTheCountryTheyDependOn() {
        for ((dependent, base) in listOf(FieldName.PlaceOfBirth to FieldName.Nationality, FieldName.TaxResidency to FieldName.CitizenshipCountry)) {
            val optional = InputField(dependent, false)
            val baseRequired = InputField(base, true)
            fun errors(fields: List<InputField>, country: String?, enable: Boolean = true) =
                validate(fields, listOfNotNull(country?.let { base.key to it }).toMap(), enable)?.filter { it.first.key == dependent.key }
            val missing = listOf(optional to "required")
            // an empty base value, or the field's own flag, makes it required
            assertEquals(missing, errors(listOf(optional, baseRequired), null))
            assertEquals(missing, errors(listOf(optional), ""))
            assertEquals(listOf(InputField(dependent, true) to "required"), errors(listOf(InputField(dependent, true)), "FR"))
            // a required base: the config's dependencies for the chosen country decide, only when enabled
            assertEquals(missing, errors(listOf(optional, baseRequired), "DE"))
            assertNull(errors(listOf(optional, baseRequired), "DE", enable = false))
            assertNull(errors(listOf(optional, baseRequired), "FR"))
            assertNull(errors(listOf(optional, baseRequired), "US"))
            // an optional or missing base definition leaves it optional; a given value is never missing
            assertNull(errors(listOf(optional, InputField(base, false)), "DE"))
            assertNull(errors(listOf(optional), "DE"))
            assertNull(validate(listOf(optional, baseRequired), mapOf(base.key to "DE", dependent.key to "Berlin")))
        }
    }
}
