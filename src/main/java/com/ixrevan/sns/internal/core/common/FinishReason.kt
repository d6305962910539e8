package com.ixrevan.sns.internal.core.common

/** Why a screen closes. */
internal sealed class FinishReason {
    /** The screen's work is done. */
    data object Completed : FinishReason()

    /** The user asked to close the screen. */
    data object CloseRequested : FinishReason()
}
