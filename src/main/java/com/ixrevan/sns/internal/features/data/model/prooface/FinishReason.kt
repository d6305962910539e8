/*
 * Lists how the liveness screen can end: five plain outcomes, plus two that carry the throwable
 * that caused them.
 */
package com.ixrevan.sns.internal.features.data.model.prooface

/** Why the liveness screen ends. */
internal sealed interface FinishReason {
    data object Approved : FinishReason
    data object Rejected : FinishReason
    data object Failed : FinishReason
    data object Cancelled : FinishReason
    data object Done : FinishReason
    data class Error(val cause: Throwable) : FinishReason
    data class NetworkError(val cause: Throwable) : FinishReason
}
