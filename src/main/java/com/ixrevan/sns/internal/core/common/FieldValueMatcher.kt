package com.ixrevan.sns.internal.core.common

/**
 * Tells whether a field's value matches a reference value. [ValidationResult.ValidResult] is a match:
 * the form rules flag a value that merely repeats its reference (a dependent field repeating the
 * field it depends on, a tax id that is the validation country).
 */
internal class FieldValueMatcher {

    sealed class ValidationResult {
        data object ValidResult : ValidationResult()
        data object InvalidResult : ValidationResult()
    }

    /** Case and surrounding blanks do not count. */
    fun match(value: String, reference: String): ValidationResult =
        if (value.trim().equals(reference.trim(), ignoreCase = true)) ValidationResult.ValidResult else ValidationResult.InvalidResult
}
