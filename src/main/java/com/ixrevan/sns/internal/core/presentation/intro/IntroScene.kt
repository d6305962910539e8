package com.ixrevan.sns.internal.core.presentation.intro

/** An instructions scene the host can show before a step; [sceneName] is how the backend names it. */
internal enum class IntroScene(val sceneName: String) {
    PAYMENT_METHOD_BANK_CARD("paymentMethodBankCard"),
    MRTD_PREPARING("mrtdPreparing"),
    MRTD_SCANNING("mrtdScanning"),
    MRTD_SCANNED("mrtdScanned"),
    MRTD_FAILED("mrtdFailed"),
}
