/*
 * Names popup elements, each giving a fixed text for AnalyticsElement.
 */
package com.ixrevan.sns.internal.core.analytics

internal enum class Popup(override val text: String) : AnalyticsElement {
    MrtdExitPopup("mrtdExitPopup"),
    NfcRequestPopup("nfcRequestPopup"),
    AgreementsPopup("agreementsPopup"),
    /**
     * The text lowercases the inner word, so it is videoidentExitPopup, not videoIdentExitPopup.
     */
    VideoIdentExitPopup("videoidentExitPopup"),
    VerificationExitPopup("verificationExitPopup"),
    EkycConfirmationPopup("ekycConfirmationPopup"),
    BottomSheet("bottomSheet")
}
