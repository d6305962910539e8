package com.ixrevan.sns

import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixrevan.sns.core.presentation.SNSAppActivity
import com.ixrevan.sns.stub.SdkBackendStub
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the SDK as an app does, against the stand-in backend on this machine. */
internal object SdkStart {

    const val TOKEN = "test-access-token"

    fun launch(backend: SdkBackendStub, document: Parcelable): ActivityController<SNSAppActivity> {
        val intent = SNSAppActivity.intent(RuntimeEnvironment.getApplication(), backend.start(), TOKEN, document)
        return Robolectric.buildActivity(SNSAppActivity::class.java, intent).setup()
    }

    /** Runs the main looper until [condition] holds; the backend answers on other threads. */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            Thread.sleep(10)
        }
    }

    /** The texts of the shown views under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
