/*
 * Runs the SDK from the command line as a Robolectric test. It fills an SdkBackendStub with texts,
 * one e-sign entry and the chosen document's payment methods, and opens SNSAppActivity on that
 * document through SdkStart.launch. It then waits for visible text, prints the attached fragments'
 * class names and every visible text, and stops the backend.
 */
package com.ixrevan.sns

import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.stub.SdkBackendStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The SDK's start from the command line (README): `mvn -q test -Dtest=SdkLauncher -Dsns.document=TYPE`
 * opens the screen of a TYPE document against the stand-in backend and prints what it shows.
 */
@RunWith(RobolectricTestRunner::class)
class SdkLauncher {

    @Test
    fun launch() {
        // Without -Dsns.document the launcher opens PAYMENT_METHODS; any other type still gets the
        // same payment-method list stored under its own key.
        val type = System.getProperty("sns.document", "PAYMENT_METHODS")
        val backend = SdkBackendStub(SdkStart.TOKEN).apply {
            // Keys are string ids and the values are what gets printed, so the payment selector
            // and photo preview show readable text.
            strings += mapOf(
                "sns_paymentmethods_selector_title" to "Choose how to pay",
                "sns_paymentmethods_selector_section" to "Payment methods",
                "sns_paymentmethods_selector_action_continue" to "Continue",
                "sns_paymentmethods_selector_item_bankCard" to "Bank card",
                "sns_preview_photo_title" to "Check your photo",
                "sns_preview_photo_action_accept" to "Looks good",
            )
            eSign += mapOf("id" to "doc-1", "fileName" to "contract.pdf", "description" to "Sign the contract", "content" to "%PDF-1.4", "code" to "1234")
            // Whatever type is chosen gets these two methods; bankCard carries photosAmount 1
            // while eWallet has none.
            documents[type] = mapOf("paymentMethods" to listOf(mapOf("type" to "eWallet"), mapOf("type" to "bankCard", "photosAmount" to 1)))
        }
        val activity = SdkStart.launch(backend, Document(DocumentType(type))).get()
        val content = activity.findViewById<android.view.View>(android.R.id.content)!!
        // runCatching swallows the idleUntil timeout, so if no text shows within 5 seconds the
        // launcher still prints the fragments and an empty text list instead of failing.
        runCatching { SdkStart.idleUntil(5_000) { SdkStart.texts(content).isNotEmpty() } }
        println("Screen of $type: ${activity.supportFragmentManager.fragments.map { it.javaClass.simpleName }}")
        SdkStart.texts(content).forEach { println("  $it") }
        // Stops the backend that SdkStart.launch started.
        backend.stop()
    }
}
