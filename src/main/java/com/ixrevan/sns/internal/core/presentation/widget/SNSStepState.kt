package com.ixrevan.sns.internal.core.presentation.widget

/** The state of a verification step, which step views show through their drawable state. */
internal enum class SNSStepState {
    PROCESSING,
}
