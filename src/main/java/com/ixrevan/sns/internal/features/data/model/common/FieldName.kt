package com.ixrevan.sns.internal.features.data.model.common

/** The name of an applicant data field; [key] is the key its value is stored under. */
sealed class FieldName(val key: String) {
    object FirstName : FieldName("firstName")
    object LastName : FieldName("lastName")
    object DateOfBirth : FieldName("dob")
    object TaxId : FieldName("tin")
    object Country : FieldName("country")
    object Nationality : FieldName("nationality")
    object PlaceOfBirth : FieldName("placeOfBirth")
    object Address : FieldName("address")
    object PostCode : FieldName("postCode")
    object Phone : FieldName("phone")
    object Gender : FieldName("gender")
    object Email : FieldName("email")
    object DocumentType : FieldName("idDocType")
    object CitizenshipCountry : FieldName("citizenshipCountry")
    object Occupation : FieldName("occupation")
    object Income : FieldName("income")
    object Salary : FieldName("salary")
    object TaxResidency : FieldName("taxResidenceCountry")
    object SourceOfFunds : FieldName("sourceOfFunds")
    object Purpose : FieldName("purpose")
    object Industry : FieldName("industry")

    /** A field the app fills from its own data; it is not validated as text. */
    object AppDataField : FieldName("appData")

    /** A field defined by the integration, keyed by its id. */
    data class CustomField(val id: Int) : FieldName("custom.$id")

    /** The [index]-th extra field of [base]; its value must not repeat the value of [base]. */
    data class DependentField(val index: Int, val base: FieldName) : FieldName("${base.key}.$index") {
        companion object BASE {
            fun baseFieldOf(field: DependentField): FieldName = field.base
        }
    }
}
