/*
 * Runs ProviderInstallTask under Robolectric, where Google Play services is not installed, and
 * checks that the listener gets only the failure callback. That callback carries error code 1 and
 * an intent that opens the Play Store listing for the Play services package.
 */
package providerinstall

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProviderInstallTaskTest {

    @Test
    fun withoutPlayServicesTheTaskReportsTheFailureWithItsResolution() {
        var installed = false
        var failure: Pair<Int, Intent?>? = null
        val task = ProviderInstallTask(RuntimeEnvironment.getApplication(), object : ProviderInstallListener {
            override fun onProviderInstallFailed(errorCode: Int, intent: Intent?) { failure = errorCode to intent }
            override fun onProviderInstalled() { installed = true }
        })
        task.execute()
        // get() blocks until the task's background work ends; idling the main looper then runs
        // what the task posted there, so the asserts see the listener calls.
        task.get()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(installed)
        assertEquals(1, failure!!.first) // Play services' SERVICE_MISSING
        val intent = failure!!.second!!
        // The resolution intent targets the Play Store app, and its data URI names the package to
        // install in its id query parameter.
        assertEquals("com.android.vending", intent.`package`)
        assertEquals("com.google.android.gms", intent.data!!.getQueryParameter("id"))
    }
}
