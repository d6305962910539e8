package com.ixrevan.sns.internal.features.data.model.common

/** Whether a step is required of the applicant. */
class Requirement(private val required: Boolean) {
    fun isRequired(): Boolean = required
}
