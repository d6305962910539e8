/*
 * Drives Material's SideSheetBehavior on a left and a right edge through slow drags, flings, a
 * saved-state round trip through a Parcel, accessibility actions and back. Every test builds a
 * Sheet fixture, acts on it, then calls settle() so the main looper's clock runs the settle
 * animation before positions are read. The states compared are the library's constants: 2
 * settling, 3 expanded, 5 hidden. The behavior moves the sheet horizontally and sets the sibling's
 * margin on the sheet's side: 200 while expanded, 0 once hidden.
 */
package sidesheet

import android.app.Activity
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.util.SparseArray
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.MarginLayoutParams
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import com.google.android.material.sidesheet.SideSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SideSheetBehaviorTest {

    /** A 200 px sheet on [gravity]'s edge of a coordinator, beside a sibling whose margin leaves it room. */
    private class Sheet(val gravity: Int, restore: SparseArray<Parcelable>? = null) {
        /**
         * setup() takes the activity through its lifecycle so that the views get a window and real
         * layout passes.
         */
        val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val behavior = SideSheetBehavior()
        /**
         * Hierarchy state is saved and restored by view id, so the parent and the sheet need ids
         * for the parcel test.
         */
        val parent = CoordinatorLayout(activity).apply { id = 1 }
        val sibling = View(activity)
        val sheet = View(activity).apply { id = 2 }
        /**
         * Sign of dx that pushes the sheet towards its hidden side: a left sheet hides by moving
         * left, so a drag of out * 40 is -40 px there.
         */
        val out = if (gravity == Gravity.LEFT) -1 else 1 // the hiding direction
        /**
         * A hidden sheet lies just beyond its edge: a left sheet, 200 px wide, sits at -200; a
         * right one starts at the parent's right edge.
         */
        val hiddenLeft get() = if (gravity == Gravity.LEFT) -200 else parent.width

        init {
            parent.addView(sibling, CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                if (this@Sheet.gravity == Gravity.LEFT) leftMargin = 200 else rightMargin = 200
            })
            parent.addView(sheet, CoordinatorLayout.LayoutParams(200, MATCH_PARENT).apply { gravity = this@Sheet.gravity; behavior = this@Sheet.behavior })
            behavior.siblingRef = WeakReference(sibling)
            // Restoring before setContentView means the first layout already places the sheet in
            // its saved state.
            restore?.let { parent.restoreHierarchyState(it) }
            activity.setContentView(parent)
            // Lets the first layout and any settling finish, so tests start from a sheet that is
            // resting.
            settle()
        }

        fun siblingMargin() = (sibling.layoutParams as MarginLayoutParams).let { if (gravity == Gravity.LEFT) it.leftMargin else it.rightMargin }

        /** Drags from [x] by dx (and 30 px down) in 100 ms; a slow drag rests before it lets go. */
        fun drag(dx: Int, fast: Boolean = false, x: Float = sheet.left + 100f) {
            val t0 = SystemClock.uptimeMillis()
            fun send(action: Int, t: Long, dx: Int) =
                parent.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + t, action, x + dx, 100f + if (t > 0) 30 else 0, 0))
            send(MotionEvent.ACTION_DOWN, 0, 0)
            // Ten moves 10 ms apart, each a tenth further: for dx = 40 they land at 4, 8, ... 40
            // px.
            for (i in 1..10) send(MotionEvent.ACTION_MOVE, i * 10L, dx * i / 10)
            // A slow drag waits at its final point until 1000 ms, so the release velocity is about
            // zero; a fast one releases at 100 ms with the sweep's speed.
            val end = if (fast) 100L else 1000L
            send(MotionEvent.ACTION_MOVE, end, dx)
            send(MotionEvent.ACTION_UP, end, dx)
        }

        /**
         * Two seconds on the main looper's clock is enough here for the settle animations to end.
         */
        fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun aReleasedDragSettlesExpandedOrHiddenOnEitherEdge() {
        for (gravity in listOf(Gravity.LEFT, Gravity.RIGHT)) {
            val s = Sheet(gravity)
            val expandedLeft = s.sheet.left
            val top = s.sheet.top
            // 40 px is under half of the 200 px width and the release is slow, so the sheet
            // settles back to expanded.
            s.drag(s.out * 40)
            assertEquals(2, s.behavior.state)
            assertEquals(top, s.sheet.top) // horizontal only
            s.settle()
            assertEquals(3, s.behavior.state)
            assertEquals(expandedLeft, s.sheet.left)
            assertEquals(200, s.siblingMargin())

            // A drag that starts on the sibling doesn't capture the sheet.
            s.drag(s.out * 140, x = if (gravity == Gravity.LEFT) 300f else 50f)
            s.settle()
            assertEquals(expandedLeft, s.sheet.left)

            // Dragged past half its width, or flung towards its edge, the sheet hides.
            s.drag(s.out * 140)
            s.settle()
            assertEquals(5, s.behavior.state)
            assertEquals(s.hiddenLeft, s.sheet.left)
            assertEquals(0, s.siblingMargin())

            val flung = Sheet(gravity)
            // Only 60 px, under half the width, yet the release speed towards the edge hides it.
            flung.drag(flung.out * 60, fast = true)
            flung.settle()
            assertEquals(5, flung.behavior.state)
            // Dragged past the outer bound, the sheet stops at it.
            val clamped = Sheet(gravity)
            // 100 px against the hiding direction; after release the sheet rests at its expanded
            // left.
            clamped.drag(-clamped.out * 100)
            clamped.settle()
            assertEquals(3, clamped.behavior.state)
            assertEquals(expandedLeft, clamped.sheet.left)
        }
    }

    @Test
    fun theSavedStateComesBackThroughAParcel() {
        val s = Sheet(Gravity.RIGHT)
        s.behavior.setState(5)
        s.settle()
        val saved = SparseArray<Parcelable>().also { s.parent.saveHierarchyState(it) }
        // Writes the saved array and rewinds the parcel to position 0 so it can be read back.
        val parcel = Parcel.obtain().apply { writeSparseArray(saved); setDataPosition(0) }
        val back = parcel.readSparseArray(javaClass.classLoader, Parcelable::class.java)!!

        // Restore happens in the fixture before the first layout, so the new sheet comes up hidden
        // without any drag.
        val restored = Sheet(Gravity.RIGHT, back)
        assertEquals(5, restored.behavior.state)
        assertEquals(restored.hiddenLeft, restored.sheet.left)
    }

    @Test
    fun accessibilityActionsHideAndExpandTheSheet() {
        for (gravity in listOf(Gravity.LEFT, Gravity.RIGHT)) {
            val s = Sheet(gravity)
            val expandedLeft = s.sheet.left
            val dismiss = AccessibilityActionCompat.ACTION_DISMISS.id
            val expand = AccessibilityActionCompat.ACTION_EXPAND.id
            // Only an action that would change the state succeeds: expand fails while the sheet is
            // expanded, and dismiss fails once it is hidden.
            assertFalse(ViewCompat.performAccessibilityAction(s.sheet, expand, null))
            assertTrue(ViewCompat.performAccessibilityAction(s.sheet, dismiss, null))
            s.settle()
            assertEquals(5, s.behavior.state)
            assertEquals(s.hiddenLeft, s.sheet.left)
            assertEquals(0, s.siblingMargin())
            assertFalse(ViewCompat.performAccessibilityAction(s.sheet, dismiss, null))
            assertTrue(ViewCompat.performAccessibilityAction(s.sheet, expand, null))
            s.settle()
            assertEquals(3, s.behavior.state)
            assertEquals(expandedLeft, s.sheet.left)
            assertEquals(200, s.siblingMargin())
        }
    }

    @Test
    fun backHidesTheSheetAndAnimatesTheSiblingsMarginToZero() {
        for (gravity in listOf(Gravity.LEFT, Gravity.RIGHT)) {
            val s = Sheet(gravity)
            // Back is invoked with no back progress before it, and it still hides the sheet and
            // moves the sibling's margin to 0.
            s.behavior.handleBackInvoked()
            s.settle()
            assertEquals(5, s.behavior.state)
            assertEquals(s.hiddenLeft, s.sheet.left)
            assertEquals(0, s.siblingMargin())
        }
    }
}
