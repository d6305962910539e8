package com.ixrevan.sns.internal.features.data.model.common

/** What the backend holds about the applicant. */
data class ApplicantData(
    val applicantInfo: ApplicantInfo? = null,
    val country: String? = null,
    val documentType: String? = null,
    /** Id doc set type -> whether a portrait selfie must come with it. */
    val selfieRequirements: Map<String, Boolean>? = null,
) {
    fun selfieRequirement(type: DocumentType): Requirement? = selfieRequirements?.get(type.apiName)?.let { Requirement(it) }

    data class ApplicantInfo(
        val firstName: String? = null,
        val lastName: String? = null,
        val dateOfBirth: String? = null,
        val taxId: String? = null,
        val nationality: String? = null,
        val placeOfBirth: String? = null,
        val address: String? = null,
        val postCode: String? = null,
        val phone: String? = null,
        val gender: String? = null,
        val email: String? = null,
        val extraFields: List<Map<String, String>>? = null,
    )
}
