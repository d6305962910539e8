package com.ixrevan.sns.internal.core.common

/** Compares a field's value with the value it must agree with. */
internal class FieldValueMatcher {

    sealed class ValidationResult {
        data object ValidResult : ValidationResult()
        data object InvalidResult : ValidationResult()
    }

    /** Case and surrounding blanks do not count. */
    fun match(value: String, reference: String): ValidationResult =
        if (value.trim().equals(reference.trim(), ignoreCase = true)) ValidationResult.ValidResult else ValidationResult.InvalidResult
}
