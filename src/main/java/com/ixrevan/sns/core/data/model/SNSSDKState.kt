package com.ixrevan.sns.core.data.model

/** The SDK's state, as given to its state-change handler. */
sealed class SNSSDKState {
    object Initial : SNSSDKState()
    object Ready : SNSSDKState()
}
