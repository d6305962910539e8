/*
 * Robolectric tests for the selfie screen, driven through a stub backend and a real
 * SNSAppActivity. Each test calls launch, which sets the msdk_selfie_capture flag before the
 * activity starts, so the flag picks the fragment: SelfieCaptureFragment when true and
 * SelfieCameraFragment when false. A capture, whether by the shutter button or the camera key,
 * ends the activity, and result reads the DocumentInfo from the "payload" extra of its result
 * intent. The gallery test instead hosts the fragment with forResult and listens for a fragment
 * result under the key "selfie".
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.ixrevan.sns.R
import com.ixrevan.sns.SdkStart
import com.ixrevan.sns.SdkStart.idleUntil
import com.ixrevan.sns.core.presentation.SNSAppActivity
import com.ixrevan.sns.internal.core.analytics.GlobalStateAnalytics
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentInfo
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.stub.SdkBackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SelfieCaptureFragmentTest {

    /**
     * A new stub is made for each test instance and stopped after each test, so flags set by one
     * test never reach another.
     */
    private val backend = SdkBackendStub(SdkStart.TOKEN)
    private lateinit var activity: SNSAppActivity

    @After
    fun stop() = backend.stop()

    /**
     * The camera permission is granted before launch so the camera screen can open. The wait on
     * the shutter button's click listener marks the point where the screen is ready to be tapped.
     */
    private fun launch(selfieCapture: Boolean): Fragment {
        backend.flags["msdk_selfie_capture"] = selfieCapture
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        activity = SdkStart.launch(backend, Document(DocumentType("SELFIE"))).get()
        idleUntil { activity.findViewById<View>(R.id.sns_take_picture)?.hasOnClickListeners() == true }
        return activity.supportFragmentManager.findFragmentById(R.id.sns_container)!!
    }

    /**
     * Waits for the activity to finish before reading its result; returns null if the activity set
     * no result intent.
     */
    private fun result(): DocumentInfo? {
        idleUntil { activity.isFinishing }
        return shadowOf(activity).resultIntent?.getParcelableExtra("payload")
    }

    @Test
    fun takingAPictureFinishesWithItsFileAndSide() {
        assertEquals(SelfieCaptureFragment::class.java, launch(selfieCapture = true).javaClass)
        assertEquals("SELFIE", GlobalStateAnalytics.snapshot()["idDocType"])
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.sns_camera_view).visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.sns_take_picture_progress).visibility)

        activity.requireViewById<View>(R.id.sns_take_picture).performClick()
        val info = result()!!
        // A shutter capture gives a file whose name starts with "manual_" and that is not empty.
        assertTrue(info.filePath!!.name.startsWith("manual_") && info.filePath!!.length() > 0)
        // The uri and the file path hold the same value here.
        assertEquals(info.filePath, info.uri)
        assertEquals("Selfie", info.side)
        // After the capture, the general progress view is visible while the activity finishes.
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.sns_progress).visibility)
    }

    @Test
    fun withTheFlagOffTheCameraScreenTakesThePictureOnTheCameraKey() {
        assertEquals(SelfieCameraFragment::class.java, launch(selfieCapture = false).javaClass)
        // onKeyDown returns true when the camera key is handled, and the handled key takes a
        // picture just as the button does.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_CAMERA, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA)))
        assertTrue(result()!!.filePath!!.name.startsWith("manual_"))
    }

    @Test
    fun aGalleryPickFinishesWithItsFileAndAFinishRequestOnlyClosesTheOpenGallery() {
        launch(selfieCapture = true)
        var picked: DocumentInfo? = null
        // The listener is registered before the fragment is replaced, so the result set under
        // "selfie" by forResult can reach it.
        activity.supportFragmentManager.setFragmentResultListener("selfie", activity) { _, it: Bundle -> picked = it.getParcelable("payload") }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.sns_container, SelfieCaptureFragment.newInstance(DocumentType("SELFIE"), true, null).forResult("selfie")).commitNow()
        idleUntil { activity.requireViewById<View>(R.id.sns_gallery).hasOnClickListeners() }
        // Writes a cache file whose text is its own name and returns a picker result intent with
        // that file's Uri, so the delivered file shows which pick it came from.
        fun pick(content: String) = Intent().setData(Uri.fromFile(File(activity.cacheDir, "$content.jpg").apply { writeText(content) }))

        activity.requireViewById<View>(R.id.sns_gallery).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // A back press while the gallery is open closes only the gallery. The result that arrives
        // after it, "dropped", is never delivered, and the fragment stays in the container.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, pick("dropped"))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.sns_container) is SelfieCaptureFragment)

        activity.requireViewById<View>(R.id.sns_gallery).performClick()
        // The second pick is not interrupted, so its file arrives through the fragment result; the
        // readText check below proves it is "picked", not "dropped".
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, pick("picked"))
        idleUntil { picked != null }
        assertEquals("picked", picked!!.filePath!!.readText())
        assertEquals("Selfie", picked!!.side)
    }
}
