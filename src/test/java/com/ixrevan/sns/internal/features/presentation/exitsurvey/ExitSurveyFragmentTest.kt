/*
 * Robolectric tests for the exit survey shown when the user leaves the SDK. closeTheSdk opens an
 * E_SIGN document screen and presses back. Instead of finishing, the activity then shows
 * ExitSurveyFragment with the reasons, texts and labels from the stub's exitSurvey config. Sending
 * posts the chosen reason ids to /resources/sdk/exitSurvey and shows the success text while the
 * activity finishes. Skipping finishes the activity with no post. Both paths log their button to
 * the KIBANA:Analytics log tag.
 */
package com.ixrevan.sns.internal.features.presentation.exitsurvey

import android.view.View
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
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ExitSurveyFragmentTest {

    /**
     * The eSign entry only gives closeTheSdk a screen to leave.
     */
    private val backend = SdkBackendStub(SdkStart.TOKEN).apply {
        eSign += mapOf("id" to "doc-1", "fileName" to "contract.pdf", "description" to "Sign the contract")
        exitSurvey += mapOf(
            "reasons" to listOf(mapOf("id" to "time", "text" to "Takes too long"), mapOf("id" to "docs", "text" to "No documents at hand")),
            "continueText" to "Send", "skipText" to "Not now", "successText" to "Thank you",
        )
    }
    private lateinit var activity: SNSAppActivity
    private val content get() = activity.requireViewById<View>(android.R.id.content)

    @After
    fun stop() = backend.stop()

    /** Opens a document's screen, then the user closes it. */
    private fun closeTheSdk() {
        activity = SdkStart.launch(backend, Document(DocumentType("E_SIGN"))).get()
        idleUntil { "contract.pdf" in texts(content) }
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { texts(content) == listOf("Takes too long", "No documents at hand", "Send", "Not now") }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.sns_container) is ExitSurveyFragment)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun closingTheSdkAsksWhyAndSendsTheChosenReasons() {
        closeTheSdk()
        val send = activity.requireViewById<View>(R.id.sns_continue)
        // Send stays disabled until at least one reason is chosen.
        assertFalse(send.isEnabled)
        ArrayList<View>().also { content.findViewsWithText(it, "No documents at hand", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        idleUntil { send.isEnabled }

        send.performClick()
        idleUntil { activity.isFinishing }
        // The body carries reason ids, "docs" here, not the reason texts.
        assertEquals("""{"reasons":["docs"]}""", backend.requests.single { it.method == "POST" && it.path == "/resources/sdk/exitSurvey" }.body.readUtf8())
        // While the activity finishes, only the success text is left on screen.
        assertEquals(listOf("Thank you"), texts(content))
        assertTrue(ShadowLog.getLogsForTag("KIBANA:Analytics").any { "continueButton" in it.msg && "[docs]" in it.msg })
    }

    @Test
    fun skipEndsTheSdkWithoutAnswer() {
        closeTheSdk()
        activity.requireViewById<View>(R.id.sns_skip).performClick()
        idleUntil { activity.isFinishing }
        // Skipping sends nothing to the exit survey endpoint.
        assertTrue(backend.requests.none { it.method == "POST" && it.path == "/resources/sdk/exitSurvey" })
        assertTrue(ShadowLog.getLogsForTag("KIBANA:Analytics").any { "skipButton" in it.msg })
    }
}
