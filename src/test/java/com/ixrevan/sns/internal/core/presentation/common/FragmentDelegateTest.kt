/*
 * Tests FragmentDelegate and TransparentStatusBarDelegate on the MRTD screen. The helpers attach a
 * delegate to the next MrtdReadFragment before its onCreate, open that screen with a delegate
 * present from the start, and push an intro screen on top. Probe is a parent delegate that builds
 * one child and logs lifecycle, view, config and string callbacks. This lets the test check call
 * order, arguments stored under the host's unique id, result registration, and how leaving and
 * returning release and rebind views. The bar tests check the window insets with the transparent
 * status bar flag on and off.
 */
package com.ixrevan.sns.internal.core.presentation.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.ixrevan.sns.R
import com.ixrevan.sns.SdkStart
import com.ixrevan.sns.core.presentation.SNSAppActivity
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.internal.features.data.model.common.NavigationRequest
import com.ixrevan.sns.internal.features.presentation.country.CountryItem
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdReadFragment
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.continueIntro
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.mrtdDocument
import com.ixrevan.sns.stub.SdkBackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Hands the next MRTD screen created in this activity to [create] before the screen's onCreate. */
internal fun <T> SNSAppActivity.attachToNextScreen(create: (MrtdReadFragment) -> T): () -> T {
    // Holds only the first delegate; later MRTD screens attached in the same activity are ignored.
    var delegate: T? = null
    // The listener stays registered, but the null check means create runs once, for the first
    // MrtdReadFragment attached.
    supportFragmentManager.addFragmentOnAttachListener { _, f -> if (f is MrtdReadFragment && delegate == null) delegate = create(f) }
    // Throws if read before an MRTD screen has attached.
    return { delegate!! }
}

/** Starts the SDK on the MRTD screen, reopened by the host with [create] attached from its start. */
internal fun <T> SdkBackendStub.mrtdScreenWith(create: (MrtdReadFragment) -> T) = SdkStart.launch(this, mrtdDocument).let { controller ->
    val activity = controller.get().apply { continueIntro("mrtdPreparing") }
    // The listener is registered only now; retry and a second continueIntro then open a fresh MRTD
    // screen, which gets create before its onCreate.
    controller to activity.attachToNextScreen(create).also { activity.onRetryClick(mrtdDocument); activity.continueIntro("mrtdPreparing") }
}

/** Opens the host's intro screen over the current one at once. */
internal fun SNSAppActivity.leave() {
    openScreen("away", NavigationRequest("IDENTITY", "away"), null)
    // Runs the transaction at once so the MRTD screen's view is already gone when the caller
    // checks.
    supportFragmentManager.executePendingTransactions()
}

@RunWith(RobolectricTestRunner::class)
class FragmentDelegateTest {

    /**
     * The first string is what collectStrings logs; the second is the intro button text the test
     * waits for.
     */
    private val backend = SdkBackendStub(SdkStart.TOKEN).apply { strings += mapOf("sns_mrtd_action_start" to "Go", "sns_instructions_action_continue" to "On") }
    private val events = mutableListOf<String>()

    @After
    fun stop() = backend.stop()

    private inner class Probe : FragmentDelegate {
        // The host constructor renames itself parent and builds a child Probe on itself; the child
        // is not kept in a field and is seen only through events.
        constructor(host: BaseFragment<*, *, *>) : super(host) { tag = "parent"; Probe(this) }
        constructor(parent: FragmentDelegate) : super(parent)

        // Property initialisers run before the constructor body, so the parent constructor
        // overwrites this default.
        override var tag = "child"
        // Bound to the host's primary button while the view exists, null while it is gone.
        val button by bindView<View>(R.id.sns_primary_button)
        // Stored in the host's arguments, so it survives the view being destroyed.
        var flag by booleanArgument("flag", false)
        var item by ParcelableArgument("item", CountryItem::class.java)
        var launcher: ActivityResultLauncher<Intent>? = null

        override fun onCreated() { events += "$tag create" }
        override fun onResumed() { events += "$tag resume" }
        override fun onViewDestroyed() { events += "$tag viewDestroyed ${button != null}" }
        // The child only logs; the parent also starts collecting and registers for a result each
        // time its view is created.
        override fun onViewCreated() {
            events += "$tag view"
            if (tag == "child") return
            collect()
            // Registered under pick; the registry saves it as pick_ followed by the host's unique
            // id.
            launcher = registerForResult("pick", ActivityResultContracts.StartActivityForResult()) { events += "result ${it.resultCode}" }
        }

        fun collect() {
            collectConfig { events += "config" }
            collectStrings { events += "strings ${it.getString("sns_mrtd_action_start")}" }
        }
    }

    @Test
    fun aDelegateFollowsItsScreensLifecycleAndView() {
        val (controller, probe) = backend.mrtdScreenWith { Probe(it) }
        val (activity, host) = controller.get() to probe().host
        val shown = listOf("child view", "parent view", "config", "strings Go", "child resume", "parent resume")
        // The view is created, destroyed and created again while mrtdScreenWith opens the screen,
        // so the shown sequence appears twice, with the child logging before the parent at each
        // step.
        assertEquals(listOf("child create", "parent create") + shown + listOf("child viewDestroyed true", "parent viewDestroyed true") + shown, events)

        val item = CountryItem("DE", "Deutschland")
        probe().apply { flag = true; this.item = item }
        // Argument keys are the name, an underscore and the host's uniqueId.
        assertEquals(listOf(true, item), listOf("flag", "item").map { host.requireArguments().get("${it}_${host.uniqueId}") })
        // Setting null makes the getter return null.
        probe().item = null
        assertNull(probe().item)
        probe().launcher!!.launch(Intent("pick"))
        // The registry's saved state is where the registered key becomes visible.
        val registered = Bundle().also { activity.activityResultRegistry.onSaveInstanceState(it) }
        assert(registered.toString().contains("pick_${host.uniqueId}"))
        // Answers the started intent with RESULT_OK, which is -1, so the callback logs result -1.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals("result -1", events.last())

        // Leaving drops the views and what was still being collected; coming back finds them again.
        val button = probe().button
        activity.serviceLocator.dynamicRepository.clear()
        // After the leave, events must end at parent viewDestroyed, so nothing from this collect
        // may be logged once the screen is left.
        probe().collect()
        activity.leave()
        assertNull(probe().button)
        // Waits for the intro button text from the backend strings.
        SdkStart.idleUntil { activity.findViewById<android.widget.Button>(R.id.sns_instructions_continue)!!.text.toString() == "On" }
        assertEquals("parent viewDestroyed true", events.last())
        // Returning recreates the MRTD view; the probe then binds the new view's button, and flag
        // keeps its value from the arguments.
        activity.continueIntro("away")
        assert(button !== probe().button && probe().flag)
        assertSame(host.requireView().findViewById(R.id.sns_primary_button), probe().button)
    }

    /** Window fits the bars, their behaviour, bars asked to show. */
    private fun SNSAppActivity.bars() = Triple(
        window.decorFitsSystemWindows(),
        WindowCompat.getInsetsController(window, window.decorView).systemBarsBehavior,
        window.insetsController!!.requestedVisibleTypes and WindowInsetsCompat.Type.systemBars() != 0,
    )

    @Test
    fun theBarsHideWhileTheScreensViewLivesWhenTheFlagIsOn() {
        backend.flags["msdk_transparent_status_bar"] = true
        val activity = backend.mrtdScreenWith { TransparentStatusBarDelegate(it) }.first.get()
        val swipe = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // While the MRTD view lives, the decor does not fit system windows and the bars are not
        // requested visible; a swipe shows them transiently.
        assertEquals(Triple(false, swipe, false), activity.bars())
        activity.leave()
        // Once the view is gone, the window fits again and the bars are requested, with the swipe
        // behaviour still set.
        assertEquals(Triple(true, swipe, true), activity.bars())
    }

    @Test
    fun theBarsStayWhenTheFlagIsOff() {
        backend.flags["msdk_transparent_status_bar"] = false
        val activity = backend.mrtdScreenWith { TransparentStatusBarDelegate(it) }.first.get()
        // With the flag off, the window keeps its defaults.
        assertEquals(Triple(true, WindowInsetsControllerCompat.BEHAVIOR_DEFAULT, true), activity.bars())
    }
}
