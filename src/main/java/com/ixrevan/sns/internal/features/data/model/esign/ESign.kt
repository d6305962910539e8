package com.ixrevan.sns.internal.features.data.model.esign

/** The document the applicant is asked to sign electronically. */
data class ESignDocument(
    val id: String,
    val fileName: String,
    val fileUrl: String,
    val description: String?,
)

/** Where the one-time code that confirms the signature was sent, e.g. "Phone" and "+1 *** 12". */
data class ESignOtpTarget(val label: String, val value: String)

data class ESignCode(val code: String)

/** The signing state: "pending" while the backend signs, then "signed" or "failed" (with [reason]). */
data class ESignStatus(val status: String, val reason: String?)
