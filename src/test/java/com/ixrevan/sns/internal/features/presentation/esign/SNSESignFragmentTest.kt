/*
 * Robolectric tests for the E_SIGN flow against a stub backend that serves one signable document
 * and expects the code "123456". openOtp launches the flow, waits for the form's three texts, taps
 * Sign and returns the view of the fragment tagged "SNSOtpInputFragment". The code entered there
 * is sent to the backend. The result, signing in progress, success or failure, appears on the
 * bottom sheet that sheet returns. The tests also cover cancelling the code step and opening the
 * document file from the form.
 */
package com.ixrevan.sns.internal.features.presentation.esign

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.ixrevan.sns.R
import com.ixrevan.sns.SdkStart
import com.ixrevan.sns.SdkStart.idleUntil
import com.ixrevan.sns.SdkStart.texts
import com.ixrevan.sns.core.presentation.SNSAppActivity
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.stub.SdkBackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SNSESignFragmentTest {

    /**
     * A wrong code makes the stub answer /sign with HTTP 400, which the failure sheet then shows.
     */
    private val backend = SdkBackendStub(SdkStart.TOKEN).apply {
        eSign += mapOf(
            "id" to "doc-1", "fileName" to "contract.pdf", "description" to "Sign the contract", "content" to "%PDF-1.4",
            "code" to "123456", "targetLabel" to "Phone", "targetValue" to "+1 *** 12",
        )
    }
    private lateinit var activity: SNSAppActivity
    /**
     * This is the activity's content root, so texts(content) covers every visible screen, not just
     * one fragment.
     */
    private val content get() = activity.requireViewById<View>(android.R.id.content)

    @After
    fun stop() = backend.stop()

    private fun openOtp(): View {
        activity = SdkStart.launch(backend, Document(DocumentType("E_SIGN"))).get()
        idleUntil { texts(content) == listOf("Sign the contract", "contract.pdf", "Sign") }
        activity.requireViewById<View>(R.id.sns_button).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("SNSOtpInputFragment")?.view != null }
        return activity.supportFragmentManager.findFragmentByTag("SNSOtpInputFragment")!!.requireView()
    }

    private fun enterCode(otp: View, code: String) {
        otp.requireViewById<EditText>(R.id.sns_otp_code).setText(code)
        otp.requireViewById<View>(R.id.sns_button).performClick()
    }

    private fun sheet() = activity.requireViewById<View>(R.id.sns_esign_bottom_sheet)

    @Test
    fun signsTheDocumentWithTheOtpCodeAndKeepsOpenWhileSigning() {
        val otp = openOtp()
        // The label and value of the code's target are shown together on one line.
        assertEquals(listOf("Confirm your signature", "Phone +1 *** 12", "Enter the one-time code we sent you.", "Confirm"), texts(otp))
        enterCode(otp, "123456")
        idleUntil { "Signing the document…" in texts(sheet()) }

        // A back press during signing neither stops the signing nor finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        // Each poll moves the main looper clock 2 seconds ahead, which lets timed steps in the
        // signing flow run.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS); texts(sheet()) == listOf("The document is signed", "Continue") }
        assertFalse(activity.isFinishing)

        sheet().requireViewById<View>(R.id.sns_button).performClick()
        idleUntil { activity.isFinishing }
        // The /sign request body holds only the entered code.
        assertEquals("""{"code":"123456"}""", backend.requests.single { it.path!!.endsWith("/sign") }.body.readUtf8())
    }

    @Test
    fun otpCancelGoesBackToTheFormAndThePreviewHidesTheFailureSheet() {
        openOtp()
        // Back on the code screen sends a /cancel request and returns to the form.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { backend.requests.any { it.path!!.endsWith("/cancel") } && texts(content) == listOf("Sign the contract", "contract.pdf", "Sign") }

        activity.requireViewById<View>(R.id.sns_button).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("SNSOtpInputFragment")?.view != null }
        enterCode(activity.supportFragmentManager.findFragmentByTag("SNSOtpInputFragment")!!.requireView(), "000000")
        idleUntil { texts(sheet()) == listOf("The document could not be signed", "HTTP 400 Client Error", "Try again") }

        // single() fails unless exactly one view shows the file name.
        val file = ArrayList<View>().also { content.findViewsWithText(it, "contract.pdf", View.FIND_VIEWS_WITH_TEXT) }.single()
        file.performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The started activity carries the view intent in EXTRA_INTENT. Its data is a FileProvider
        // content Uri for the copy of the document written to the cache directory.
        val opened = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content://com.ixrevan.sns.fileprovider/cache/contract.pdf", opened.data.toString())
        assertEquals("%PDF-1.4", File(activity.cacheDir, "contract.pdf").readText())
        // Opening the preview hides the failure sheet left by the rejected code.
        assertEquals(View.GONE, sheet().visibility)
    }
}
