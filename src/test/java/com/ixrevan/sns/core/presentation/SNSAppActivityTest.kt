/*
 * Checks SNSAppActivity end to end against SdkBackendStub. One test opens a PAYMENT_METHODS
 * document and expects the payment method selector in the container, showing the backend's title,
 * with the access token on every request. The other makes one backend path fail and expects an
 * error dialog that names the status. Each test gets a fresh backend, which is stopped after it.
 */
package com.ixrevan.sns.core.presentation

import android.widget.TextView
import com.ixrevan.sns.R
import com.ixrevan.sns.SdkStart
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.presentation.paymentmethod.selector.PaymentMethodSelectorFragment
import com.ixrevan.sns.stub.SdkBackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SNSAppActivityTest {

    private val backend = SdkBackendStub(SdkStart.TOKEN).apply {
        // Only this one string is given; it is the title the first test waits for and compares.
        strings["sns_paymentmethods_selector_title"] = "Choose how to pay"
        documents["PAYMENT_METHODS"] = mapOf("paymentMethods" to listOf(mapOf("type" to "eWallet"), mapOf("type" to "bankCard")))
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheDocumentsScreenWithTheBackendsTexts() {
        val activity = SdkStart.launch(backend, Document(DocumentType("PAYMENT_METHODS"))).get()
        // The backend answers on other threads, so the test waits for non-empty title text before
        // asserting anything.
        SdkStart.idleUntil { activity.findViewById<TextView>(R.id.tv_title)?.text?.isNotEmpty() == true }

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.sns_container) is PaymentMethodSelectorFragment)
        assertEquals("Choose how to pay", activity.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // This holds trivially when no request was made; otherwise each request the backend
        // recorded must carry the token passed in the intent.
        assertTrue(backend.requests.all { it.getHeader("X-Access-Token") == SdkStart.TOKEN })
    }

    @Test
    fun aFailingBackendAnswerShowsTheError() {
        // The reinit path is marked failing before launch, so the first call to it already fails.
        backend.failing += "/resources/sdkIntegrations/msdkReinit"
        SdkStart.launch(backend, Document(DocumentType("PAYMENT_METHODS")))
        SdkStart.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The message is also passed as the assertion text, so a failed check shows what the
        // dialog said; it must contain 500.
        assertTrue(message, message.contains("500"))
    }
}
