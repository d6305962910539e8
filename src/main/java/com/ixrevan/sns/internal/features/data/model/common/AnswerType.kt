/*
 * Maps each review answer to the exact string the backend sends.
 */
package com.ixrevan.sns.internal.features.data.model.common

/** The backend's review answer. */
enum class AnswerType(val value: String) {
    Green("GREEN"),
    Red("RED"),
    Ignored("IGNORED");

    companion object {
        /**
         * Matching is case-sensitive, and an unknown string gives null.
         */
        fun fromValue(value: String): AnswerType? = entries.firstOrNull { it.value == value }
    }
}
