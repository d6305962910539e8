/*
 * Robolectric tests for CommonPreviewFragment on an IDENTITY document. open starts a new stub and
 * activity for each call, and the applicant's selfieRequirements flag decides which string set the
 * preview shows. With a selfie required it uses the portraitSelfie strings and then marks the
 * document checked; without one it uses the photo strings, and the secondary button leaves the
 * screen. newInstance(null) gives the idDocSetType TYPE_UNKNOWN.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.common

import android.widget.Button
import com.ixrevan.sns.R
import com.ixrevan.sns.SdkStart
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.presentation.preview.photo.SNSPreviewPhotoDocumentViewModel.ViewState
import com.ixrevan.sns.stub.SdkBackendStub
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonPreviewTest {

    /**
     * open can run more than once in a test, so every stub is kept here and all are stopped after
     * the test.
     */
    private val backends = mutableListOf<SdkBackendStub>()

    @After
    fun stop() = backends.forEach { it.stop() }

    private fun open(selfieRequired: Boolean): CommonPreviewFragment {
        val backend = SdkBackendStub(SdkStart.TOKEN).apply {
            listOf("photo", "portraitSelfie").forEach { kind ->
                listOf("title", "subtitle", "action_accept", "action_retake").forEach { strings["sns_preview_${kind}_$it"] = "$kind $it" }
            }
            documents["IDENTITY"] = emptyMap()
            applicant["selfieRequirements"] = mapOf("IDENTITY" to selfieRequired)
        }.also { backends += it }
        val activity = SdkStart.launch(backend, Document(DocumentType("IDENTITY"))).get()
        SdkStart.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.sns_container) is CommonPreviewFragment }
        val screen = activity.supportFragmentManager.findFragmentById(R.id.sns_container) as CommonPreviewFragment
        // Waits until the fragment's view exists and shows some text.
        SdkStart.idleUntil { screen.view?.let(SdkStart::texts).orEmpty().isNotEmpty() }
        return screen
    }

    @Test
    fun thePortraitSelfieTextsShowWhileTheApplicantNeedsOne() {
        val portrait = open(selfieRequired = true)
        assertEquals("IDENTITY", portrait.idDocSetType)
        assertEquals(
            listOf("portraitSelfie title", "portraitSelfie subtitle", "portraitSelfie action_accept", "portraitSelfie action_retake"),
            SdkStart.texts(portrait.requireView()),
        )
        // The selfie preparation follows the base one: the document gets checked.
        SdkStart.idleUntil { (runBlocking { portrait.viewModel.screenState.first() } as ViewState).checked }

        val plain = open(selfieRequired = false)
        assertEquals(listOf("photo title", "photo subtitle", "photo action_accept", "photo action_retake"), SdkStart.texts(plain.requireView()))
        val activity = plain.requireActivity()
        // Pressing the secondary button ends with the fragment removed or the activity finishing.
        plain.requireView().findViewById<Button>(R.id.sns_secondary_button)!!.performClick()
        SdkStart.idleUntil { !plain.isAdded || activity.isFinishing }

        assertEquals("TYPE_UNKNOWN", (CommonPreviewFragment.newInstance(null) as CommonPreviewFragment).idDocSetType)
    }
}
