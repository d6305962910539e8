/*
 * Runs the proof-of-address preview screen under Robolectric against a stubbed SDK backend and
 * checks when the bad-photo check runs. The open helper writes a grey JPEG into the app cache and
 * configures a fresh backend stub. It then launches the SDK on a PROOF_OF_RESIDENCE document,
 * waits for the title, and returns that title with a function that reads the fragment view model's
 * screen state. Every stub that open creates is kept in backends, so stop shuts down both screens
 * opened by the first test.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.poa

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.TextView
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
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProofOfAddressTest {

    /**
     * Holds every stub that open creates, since one test opens two screens and each stub needs
     * stopping after the test.
     */
    private val backends = mutableListOf<SdkBackendStub>()

    @After
    fun stop() = backends.forEach { it.stop() }

    /** Opens a PoA document from the start, its grey photo captured; gives its title and its state once prepared. */
    private fun open(configure: SdkBackendStub.() -> Unit): Pair<String, () -> ViewState> {
        // A flat 64x64 grey bitmap, written as JPEG under the document type's name in the cache
        // directory as the captured photo.
        val photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        File(RuntimeEnvironment.getApplication().cacheDir, "PROOF_OF_RESIDENCE.jpg").outputStream()
            .use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Shared defaults are set first and configure runs last, so a test can add to or override
        // them, such as the requirement setting or a failing path.
        val backend = SdkBackendStub(SdkStart.TOKEN).apply {
            strings["sns_preview_photo_title"] = "Check your address document"
            documents["PROOF_OF_RESIDENCE"] = emptyMap()
            // Bad-photo detection is switched on, so whether the check runs depends only on the
            // requirement setting each test supplies.
            flags["msdk_bad_photos_detection"] = true
            configure()
        }.also { backends += it }
        val activity = SdkStart.launch(backend, Document(DocumentType("PROOF_OF_RESIDENCE"))).get()
        val title = { activity.findViewById<TextView>(R.id.sns_title)?.text?.toString().orEmpty() }
        // Rendered once the requirement is known; a skipped check leaves that state as it is.
        SdkStart.idleUntil { title().isNotEmpty() }
        // The cast throws if the container holds any other fragment type.
        val screen = activity.supportFragmentManager.findFragmentById(R.id.sns_container) as ProofOfAddressFragment
        // State is returned as a function, so callers can poll it repeatedly; first() takes the
        // first value the flow emits, blocking the test thread.
        return title() to { runBlocking { screen.viewModel.screenState.first() } as ViewState }
    }

    @Test
    fun theRequiredDocumentIsCheckedAndAnOptionalOneIsNot() {
        // Required case: the title is the stubbed string, and the check completes with the flat
        // grey page marked as bad.
        val (title, required) = open { settings["PROOF_OF_RESIDENCE"] = mapOf("required" to true) }
        assertEquals("Check your address document", title)
        SdkStart.idleUntil { required().checked }
        assertEquals(true, required().photo!!.isBad) // a flat grey page

        // Optional case, read once right after opening: the state is unchecked and isBad stays
        // null, so no verdict was computed.
        val optional = open { settings["PROOF_OF_RESIDENCE"] = mapOf("required" to false) }.second()
        assertEquals(false, optional.checked)
        assertNull(optional.photo!!.isBad)
    }

    @Test
    fun aFailingRequirementLookupKeepsTheDocumentRequired() {
        // When the requirement settings lookup fails, the screen still ends up checked, as it does
        // for a required document.
        val state = open { failing += "/resources/sdkIntegrations/-/clientIntegrationSettings" }.second
        SdkStart.idleUntil { state().checked }
    }
}
