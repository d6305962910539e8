/*
 * Drives Sheet, a minimal BottomSheetPresenter hosted on the MRTD screen, and records the hooks it
 * receives in events. The first test shows the sheet twice and checks that only one sheet fragment
 * is added. It also checks that the theme's colour and radius reach the sheet background, then
 * clicks, dismisses and reads the analytics lines logged under KIBANA:Analytics. It repeats with
 * no theme and an error state. The second test restores the activity and checks that a new Sheet
 * on the recreated screen gets its view and hooks again. ThemeHelper.theme is global, so it is
 * reset after each test.
 */
package com.ixrevan.sns.internal.core.presentation.bottomsheet

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.shape.MaterialShapeDrawable
import com.ixrevan.sns.SdkStart
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.presentation.helper.ThemeHelper
import com.ixrevan.sns.core.theme.SNSColorElement
import com.ixrevan.sns.core.theme.SNSMetricElement
import com.ixrevan.sns.core.theme.SNSTheme
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.presentation.common.attachToNextScreen
import com.ixrevan.sns.internal.core.presentation.common.mrtdScreenWith
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.restore
import com.ixrevan.sns.stub.SdkBackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BottomSheetPresenterTest {

    private val backend = SdkBackendStub(SdkStart.TOKEN)
    private val events = mutableListOf<String>()

    @After
    fun stop() {
        ThemeHelper.theme = null
        backend.stop()
    }

    /** The smallest sheet: a text, what it is told recorded. */
    private inner class Sheet(host: BaseFragment<*, *, *>) : BottomSheetPresenter(host) {
        override val tag = "Sheet"
        override val sheetTag = "sheet"
        /**
         * Public and writable so the test can switch to an error state between shows;
         * Visible(SupportScreen) is tracked as screen=support.
         */
        public override var state: BottomSheetState = BottomSheetState.Visible(Screen.SupportScreen)
        /**
         * Resolves the sheet's TextView by id; the test expects null once the sheet is dismissed.
         */
        val text by bindViewById(android.R.id.text1)
        /**
         * Set in onSheetReady; shown() and looks() read it, so they need a show first.
         */
        var dialog: BottomSheetDialog? = null

        /**
         * Records view, the first entry both tests expect.
         */
        override fun onHostCreate() { events += "view" }
        /**
         * The whole content is one TextView with id text1, which text binds to.
         */
        override fun createView(inflater: LayoutInflater, container: ViewGroup?) = TextView(inflater.context).apply { id = android.R.id.text1 }
        override fun onSheetConfigured(behavior: BottomSheetBehavior<FrameLayout>, bottomSheet: FrameLayout) {
            // Logs whether the behaviour removes corners when expanded; both tests expect false.
            events += "configured, corners removed when expanded: ${behavior.isShouldRemoveExpandedCorners}"
        }
        override fun onSheetReady(sheet: BottomSheetDialog) { dialog = sheet }
        override fun onSheetDismiss(di: DialogInterface) { events += "dismissed" }
        fun show() = showSheet()
        fun dismiss() = dismissSheet()
        fun click() = trackClick(Control.ContinueButton)
        /**
         * Counts the host's child fragments tagged sheetTag: 1 while shown, 0 after dismissal.
         */
        fun count() = host.childFragmentManager.fragments.count { it.tag == sheetTag }
        /**
         * Waits for the dialog to show with exactly one sheet fragment present.
         */
        fun shown() = SdkStart.idleUntil { dialog?.isShowing == true && count() == 1 }
    }

    /** Fill colour, corner sizes (top left, top right, bottom left, bottom right) and dim. */
    private fun Sheet.looks(): List<Any> {
        // The Material sheet container's background is read as a MaterialShapeDrawable to get the
        // fill and shape the theme applied.
        val drawable = dialog!!.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!.background as MaterialShapeDrawable
        val shape = drawable.shapeAppearanceModel
        val corners = listOf(shape.topLeftCornerSize, shape.topRightCornerSize, shape.bottomLeftCornerSize, shape.bottomRightCornerSize)
        // Corner sizes are measured against an empty RectF, which leaves absolute sizes unchanged;
        // the dim amount comes from the dialog window.
        return listOf(drawable.fillColor!!.defaultColor) + corners.map { it.getCornerSize(RectF()) } + dialog!!.window!!.attributes.dimAmount
    }

    /**
     * Keeps the log lines that contain screen and extracts each event name in log order.
     */
    private fun tracked(screen: String) = ShadowLog.getLogsForTag("KIBANA:Analytics").map { it.msg }
        .filter { screen in it }.map { Regex("event=(\\w+)").find(it)!!.groupValues[1] }

    @Test
    fun showsOneStyledSheetAndTracksIt() {
        // Red fill and a radius of 24; looks() then expects 24 on the top corners and 0 on the
        // bottom ones.
        ThemeHelper.theme = SNSTheme(mapOf(SNSColorElement.BOTTOM_SHEET_BACKGROUND to Color.RED), mapOf(SNSMetricElement.BOTTOM_SHEET_CORNER_RADIUS to 24f))
        // mrtdScreenWith returns the controller and a getter; second() calls the getter once the
        // screen has attached a Sheet.
        val sheet = backend.mrtdScreenWith { Sheet(it) }.second()
        sheet.show()
        // A second show while the first is pending must not add a sheet: shown() requires a count
        // of 1, and events hold a single view.
        sheet.show()
        sheet.shown()
        assertEquals(listOf("view", "configured, corners removed when expanded: false"), events)
        // Bottom corners stay square and the window dim is 0.1.
        assertEquals(listOf(Color.RED, 24f, 24f, 0f, 0f, 0.1f), sheet.looks())
        // The TextView keeps no background of its own.
        assertNull((sheet.text as TextView).background)
        sheet.click()
        sheet.dismiss()
        SdkStart.idleUntil { sheet.count() == 0 }
        // Once the sheet is dismissed, the binding finds no view.
        assertNull(sheet.text)
        assertEquals("dismissed", events.last())
        // Each logged line carries the parent screen and document set type, so this filter picks
        // only this sheet's events.
        assertEquals(listOf("appear", "click", "disappear"), tracked("screen=support, idDocSetType=IDENTITY, parentScreen=mrtd"))

        // Without a theme radius: the theme's medium component shape (4dp); an error sheet is tracked by its name.
        ThemeHelper.theme = null
        // An Error state is tracked under its own name, here noChip.
        sheet.state = BottomSheetState.Error("noChip")
        sheet.show()
        sheet.shown()
        assertEquals(4f, sheet.looks()[1])
        // Only appear is expected because this sheet is neither clicked nor dismissed.
        assertEquals(listOf("appear"), tracked("screen=noChip"))
    }

    @Test
    fun aRestoredSheetIsAttachedAgain() {
        // The controller is kept so the activity can be recreated.
        val (controller, sheet) = backend.mrtdScreenWith { Sheet(it) }
        sheet().show()
        sheet().shown()
        // Assigned inside the restore callback and read only after restore returns.
        lateinit var restored: () -> Sheet
        // events is cleared just before the new screen attaches, so the list then holds only what
        // the restored sheet records.
        controller.restore { events.clear(); restored = it.attachToNextScreen { Sheet(it) } }
        // The restored sheet gets its content and is set up as it shows again.
        restored().shown()
        // The restored sheet has its view without the test calling show.
        assertNotNull(restored().text)
        // Showing the already shown sheet must add no events.
        restored().show()
        restored().dismiss()
        SdkStart.idleUntil { restored().count() == 0 }
        // Exactly one view, one configured and one dismissed entry: the restored sheet is set up
        // once.
        assertEquals(listOf("view", "configured, corners removed when expanded: false", "dismissed"), events)
    }
}
