/*
 * Robolectric tests for MrtdReadFragment, which reads a document chip through ChipReader and
 * uploads the data groups it reads. Between steps the host shows intro screens. continueIntro
 * waits for the one with the given tag, continues, and waits for the MRTD screen again, while
 * ChipReader.hold supplies the chip that a scan then reads. The tests walk through success, a
 * failed read, a failed upload and retries, and check the reader type and button names in the
 * analytics log. The last test uses restore to rebuild the activity from saved state and checks
 * that the exit confirmation and the exit survey survive it. mrtdDocument and the helpers are
 * internal and are also used by the country picker test.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.app.AlertDialog
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.ixrevan.sns.R
import com.ixrevan.sns.internal.features.presentation.exitsurvey.ExitSurveyFragment
import com.ixrevan.sns.SdkStart
import com.ixrevan.sns.core.presentation.SNSAppActivity
import com.ixrevan.sns.internal.features.data.model.common.BasicMrtdDocument
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.KinegramMrtdDocument
import com.ixrevan.sns.internal.features.data.model.common.MRTDInstructionType
import com.ixrevan.sns.stub.SdkBackendStub
import emrtd.reader.Chip
import emrtd.reader.ChipReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * A basic, non-Kinegram passport document for IDENTITY, issued by DEU, with the front-cover
 * instruction.
 */
internal val mrtdDocument = BasicMrtdDocument(Document(DocumentType("IDENTITY")), "PASSPORT", "DEU", MRTDInstructionType.EPassportFrontCoverOutside)

/**
 * Intro screens are named by their fragment tag. A fragment with no tag, such as MrtdReadFragment,
 * is named by its simple class name.
 */
private fun SNSAppActivity.shown() = supportFragmentManager.findFragmentById(R.id.sns_container)?.let { it.tag ?: it.javaClass.simpleName }

/** Waits for the host's intro of [scene] and continues from it back to the MRTD screen. */
internal fun SNSAppActivity.continueIntro(scene: String) {
    // Waiting for the continue button as well guards against a fragment that is already in the
    // container but has no view yet.
    SdkStart.idleUntil { shown() == scene && findViewById<View>(R.id.sns_instructions_continue) != null }
    click(R.id.sns_instructions_continue)
    SdkStart.idleUntil { shown() == "MrtdReadFragment" && findViewById<View>(R.id.sns_primary_button) != null }
}

/**
 * Fails with a null-pointer error if no view with that id exists.
 */
internal fun SNSAppActivity.click(id: Int) = findViewById<View>(id)!!.performClick()

/** The process dies: a new activity comes back from the saved state; [beforeCreate] runs on it first. */
internal fun ActivityController<SNSAppActivity>.restore(beforeCreate: (SNSAppActivity) -> Unit = {}): SNSAppActivity {
    // The state is saved before the old activity is stopped and destroyed, and the new one is
    // created from that bundle.
    val saved = Bundle().also { saveInstanceState(it) }
    pause().stop().destroy()
    // The new controller reuses the old intent. beforeCreate gets the activity instance before
    // setup creates it from the saved bundle.
    return Robolectric.buildActivity(SNSAppActivity::class.java, intent).apply { beforeCreate(get()) }.setup(saved).get()
}

@RunWith(RobolectricTestRunner::class)
class MrtdReadFragmentTest {

    private val backend = SdkBackendStub(SdkStart.TOKEN).apply {
        strings += mapOf(
            "sns_mrtd_action_start" to "Start", "sns_mrtd_action_skip" to "Skip", "sns_mrtd_hint_action_skip" to "No chip? Skip",
            "sns_mrtd_success_title" to "Read", "sns_mrtd_error_title" to "Not read", "sns_mrtd_action_tryAgain" to "Again", "sns_mrtd_action_done" to "Done",
        )
    }

    @After
    fun stop() {
        ChipReader.remove()
        backend.stop()
    }

    /**
     * Reads only the container's texts, so dialogs and other views are left out.
     */
    private fun SNSAppActivity.texts() = SdkStart.texts(findViewById<View>(R.id.sns_container)!!)
    private fun analytics() = ShadowLog.getLogsForTag("KIBANA:Analytics").map { it.msg }
    /**
     * Moves the main looper clock forward so that timed UI steps run.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun readsTheChipFromIntroToSuccess() {
        val activity = SdkStart.launch(backend, mrtdDocument).get()
        activity.continueIntro("mrtdPreparing")
        SdkStart.idleUntil { activity.texts() == listOf("Start", "Skip") }
        activity.click(R.id.sns_primary_button)
        activity.continueIntro("mrtdScanning")
        // While scanning, only Skip is shown. After 15 seconds it is replaced by the "No chip?
        // Skip" hint.
        SdkStart.idleUntil { activity.texts() == listOf("Skip") }
        assertNotNull(activity.findViewById<ImageView>(R.id.sns_scan_image)!!.drawable)
        idleFor(15)
        assertEquals(listOf("No chip? Skip"), activity.texts())

        // The held chip is what the scan reads, and a successful read leads to the "mrtdScanned"
        // intro.
        ChipReader.hold(Chip(mapOf("DG1" to "P<DEUMUSTERMANN", "DG2" to "face")))
        activity.continueIntro("mrtdScanned")
        SdkStart.idleUntil { activity.texts() == listOf("Read") }
        // The data groups that were read reach the stub unchanged, under the document type.
        assertEquals(mapOf("DG1" to "P<DEUMUSTERMANN", "DG2" to "face"), backend.mrtd["IDENTITY"])
        // A BasicMrtdDocument is logged as reader=basic; the Kinegram test below expects
        // reader=kinegram.
        assertNotNull(analytics().find { "payload={reader=basic}" in it })
        // The activity finishes 2 seconds after the success screen.
        idleFor(2)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun aFailedReadOffersToTryAgain() {
        val activity = SdkStart.launch(backend, KinegramMrtdDocument(Document(DocumentType("IDENTITY")), "ID_CARD", "DEU", MRTDInstructionType.ECard)).get()
        activity.continueIntro("mrtdPreparing")
        activity.click(R.id.sns_primary_button)
        activity.continueIntro("mrtdScanning")
        // Not read: trying again starts over on this screen.
        ChipReader.hold(Chip(emptyMap(), failure = "Tag was lost"))
        activity.continueIntro("mrtdFailed")
        // A failed read shows a result image with Again and Done.
        SdkStart.idleUntil { activity.texts() == listOf("Not read", "Again", "Done") }
        assertNotNull(activity.findViewById<ImageView>(R.id.sns_result_image)!!.drawable)
        activity.click(R.id.sns_primary_button)
        // Trying again after a failed read goes straight back to Start and Skip, with no intro.
        SdkStart.idleUntil { activity.texts() == listOf("Start", "Skip") }

        // Read, but not uploaded: the host opens the document's screen again.
        backend.failing += "/resources/sdk/mrtd/IDENTITY"
        activity.click(R.id.sns_primary_button)
        // The fragment is kept so the test can later check that a new one took its place.
        val first = activity.supportFragmentManager.findFragmentById(R.id.sns_container)
        ChipReader.hold(Chip(mapOf("DG1" to "I<DEU")))
        // A failed upload shows the same "Not read" texts as a failed read.
        SdkStart.idleUntil { activity.texts() == listOf("Not read", "Again", "Done") }
        activity.click(R.id.sns_primary_button)
        activity.continueIntro("mrtdPreparing")
        // After a failed upload, trying again goes through the preparing intro into a new
        // MrtdReadFragment instance.
        assertNotSame(first, activity.supportFragmentManager.findFragmentById(R.id.sns_container))
        activity.click(R.id.sns_secondary_button)
        SdkStart.idleUntil { activity.isFinishing }
        // Takes the button name from each analytics line with "control=<name>Button". The expected
        // list is the order in which those buttons were logged during the test.
        val controls = analytics().mapNotNull { Regex("control=(\\w+)Button").find(it)?.groupValues?.get(1) }
        assertEquals(listOf("retry", "cancel", "retry", "retry", "skip"), controls)
        assertNotNull(analytics().find { "payload={reader=kinegram}" in it })
    }

    @Test
    fun theExitConfirmationOutlivesTheActivity() {
        val controller = SdkStart.launch(backend, mrtdDocument)
        controller.get().continueIntro("mrtdPreparing")
        controller.get().onBackPressedDispatcher.onBackPressed()
        SdkStart.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val before = ShadowDialog.getLatestDialog()

        // Simulates process death. The confirmation dialog is shown again as a new dialog on the
        // restored activity.
        val activity = controller.restore()
        SdkStart.idleUntil { ShadowDialog.getLatestDialog() !== before && ShadowDialog.getLatestDialog().isShowing }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button closes the dialog and keeps the activity open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        SdkStart.idleUntil { !dialog.isShowing }
        assertEquals(false, activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        // A new back press opens a new confirmation, and its positive button leaves the screen,
        // which brings up the exit survey.
        SdkStart.idleUntil { ShadowDialog.getLatestDialog() !== dialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Leaving closes the screen: the start asks the user why (the exit survey).
        SdkStart.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.sns_container) is ExitSurveyFragment }
    }
}
