package com.ixrevan.sns.internal.features.data.model.common

/** An entry of the applicant data form. */
sealed class FieldModel {

    /** The key the field's value is stored under. */
    abstract val key: String?

    /** A field the applicant fills in. */
    data class InputField(val fieldName: FieldName, val isRequired: Boolean) : FieldModel() {
        override val key: String get() = fieldName.key
    }

    /** A field as the integration describes it: [id] like "custom.income", a label and a required flag that may be missing. */
    data class Field(val id: String?, val label: String?, val isRequired: Boolean?) : FieldModel() {
        override val key: String? get() = id
    }

    /** The value shown for a field. */
    sealed class Value {
        data class Text(val value: CharSequence) : Value()

        data class Select(val items: List<Option>, val selectedKey: String?, val selectedItems: Set<String>) : Value() {
            data class Option(val key: String, val value: String)
        }
    }
}
