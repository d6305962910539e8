/*
 * Places a side sheet on the left or right edge of a CoordinatorLayout and moves it between
 * expanded and hidden by drag, settling or back. onLayoutChild holds the sheet weakly, builds the
 * drag helper and edge delegate, and offsets the sheet to its state's position. setState slides it
 * through startSettling, and setStateInternal updates callbacks and accessibility actions.
 */
package com.google.android.material.sidesheet;

import android.animation.ValueAnimator;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

import sheet.SheetEdgeDelegate;
import sidesheet.SideSheetAnimatorListener;
import sidesheet.SideSheetDragCallback;
import sidesheet.SideSheetEdgeHelper;
import sidesheet.SideSheetSavedState;
import sidesheet.SideSheetSettler;
import sidesheet.SideSheetStateAction;

/**
 * The side sheet behaviour that the bundled sidesheet.* classes serve; they reach its fields
 * directly, so this class takes the place of Material's own (compiled over it in target/classes).
 * States: 1 dragging, 2 settling, 3 expanded, 5 hidden.
 */
public class SideSheetBehavior extends CoordinatorLayout.Behavior<View> {
    public SheetEdgeDelegate edgeDelegate;
    public boolean draggable = true;
    /**
     * Starts expanded; a state set before the first layout is applied by onLayoutChild.
     */
    public int state = 3;
    public float hideFriction = 0.1f;
    public int sheetWidth;
    public int parentWidth;
    public int parentEdge; // the parent's edge on the sheet's side
    public int outerMargin; // the sheet's margin on its edge
    /**
     * Weak, so a sheet removed from its parent is not kept alive; every read checks get() for
     * null.
     */
    public WeakReference<View> sheetRef;
    public WeakReference<View> siblingRef; // the sibling whose margin follows the sheet
    /**
     * A set in insertion order: callbacks are told in the order added, and one added twice is told
     * once.
     */
    public final Set<SideSheetCallback> callbacks = new LinkedHashSet<>();
    public ViewDragHelper dragHelper;
    private final SideSheetSettler settler = new SideSheetSettler(this);

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        if (sheetRef == null) {
            sheetRef = new WeakReference<>(child);
            updateAccessibilityActions();
        }
        if (dragHelper == null) {
            dragHelper = ViewDragHelper.create(parent, new SideSheetDragCallback(this));
        }
        // Absolute gravity turns start and end into left and right for the layout direction, so a
        // start sheet sits on the right in a right-to-left layout.
        int gravity = Gravity.getAbsoluteGravity(((CoordinatorLayout.LayoutParams) child.getLayoutParams()).gravity, layoutDirection);
        boolean left = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
        // The helper is built with 0 for the left edge; its getSheetEdge() answers 1 for left.
        if (edgeDelegate == null || edgeDelegate.getSheetEdge() != (left ? 1 : 0)) {
            // Replaced only when the side changed, as when the layout direction flips; otherwise
            // the same delegate is kept.
            edgeDelegate = new SideSheetEdgeHelper(this, left ? 0 : 1);
        }
        // Read before the parent lays the child out, which puts the sheet back at its laid-out
        // place; for a moving sheet the difference restores it, e.g. an outer edge of 300 before
        // and 500 after gives an offset of -200.
        int savedOuterEdge = edgeDelegate.getOuterEdge(child);
        parent.onLayoutChild(child, layoutDirection);
        parentWidth = parent.getWidth();
        parentEdge = edgeDelegate.getParentEdge(parent);
        sheetWidth = child.getWidth();
        outerMargin = edgeDelegate.getOuterMargin((ViewGroup.MarginLayoutParams) child.getLayoutParams());
        int offset;
        // A resting sheet is moved so its left matches the delegate's offset, e.g. a max offset of
        // 600 and a left of 400 shift it 200 to the right.
        if (state == 3) {
            offset = edgeDelegate.getMaxOffset() - child.getLeft();
        } else if (state == 5) {
            offset = edgeDelegate.getMinOffset() - child.getLeft();
        } else {
            // Dragging or settling: the sheet stays where it was.
            offset = savedOuterEdge - edgeDelegate.getOuterEdge(child);
        }
        ViewCompat.offsetLeftAndRight(child, offset);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        return draggable && child.isShown() && dragHelper != null && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        if (!draggable || !child.isShown() || dragHelper == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    /** Moves the sheet to 3 (expanded) or 5 (hidden); before the first layout it only records the state. */
    public void setState(int state) {
        View sheet = sheetRef == null ? null : sheetRef.get();
        if (sheet == null) {
            setStateInternal(state);
        } else {
            startSettling(sheet, state, false);
        }
    }

    /**
     * Returning early for the current state means callbacks never hear the same state twice in a
     * row; the sheet they get may be null once collected.
     */
    public void setStateInternal(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (state == 3 || state == 5) {
            updateAccessibilityActions();
        }
        View sheet = sheetRef == null ? null : sheetRef.get();
        for (SideSheetCallback callback : callbacks) {
            callback.onStateChanged(sheet, state);
        }
    }

    /** Slides the sheet toward state 3 or 5; a released drag settles from where it was let go. */
    public void startSettling(View view, int state, boolean released) {
        // Only 3 targets the max offset; any other state, not just 5, slides to the min offset.
        int left = state == 3 ? edgeDelegate.getMaxOffset() : edgeDelegate.getMinOffset();
        // settleCapturedViewAt keeps the release velocity but is valid only during a release of
        // the captured view, so released must be true only within a drag release; while either
        // call reports motion, the state stays 2 until the settler ends it.
        boolean moving = released ? dragHelper.settleCapturedViewAt(left, view.getTop()) : dragHelper.smoothSlideViewTo(view, left, view.getTop());
        if (moving) {
            setStateInternal(2);
            settler.postSettle(state);
        } else {
            setStateInternal(state);
        }
    }

    /** Back: the sheet is hidden and its sibling's margin animated back to 0. */
    public void handleBackInvoked() {
        View sibling = siblingRef == null ? null : siblingRef.get();
        if (sibling != null && sibling.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sibling.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(new SideSheetAnimatorListener(this, params, edgeDelegate.getSiblingMargin(params), sibling));
            animator.start();
        }
        // The state turns hidden at once, before the sibling's margin animation ends, and
        // requestLayout lets onLayoutChild move the sheet to the min offset.
        setStateInternal(5);
        View sheet = sheetRef == null ? null : sheetRef.get();
        if (sheet != null) {
            sheet.requestLayout();
        }
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, View child) {
        return new SideSheetSavedState(this);
    }

    @Override
    public void onRestoreInstanceState(CoordinatorLayout parent, View child, Parcelable state) {
        int saved = ((SideSheetSavedState) state).state;
        // A sheet saved while moving comes back hidden.
        this.state = saved == 1 || saved == 2 ? 5 : saved;
    }

    /**
     * Both actions are removed first and only those leading away from the current state are added
     * back: expanded offers dismiss, hidden offers expand, and dragging or settling offers both.
     */
    private void updateAccessibilityActions() {
        View sheet = sheetRef == null ? null : sheetRef.get();
        if (sheet == null) {
            return;
        }
        ViewCompat.removeAccessibilityAction(sheet, AccessibilityActionCompat.ACTION_EXPAND.getId());
        ViewCompat.removeAccessibilityAction(sheet, AccessibilityActionCompat.ACTION_DISMISS.getId());
        if (state != 5) {
            ViewCompat.replaceAccessibilityAction(sheet, AccessibilityActionCompat.ACTION_DISMISS, null, new SideSheetStateAction(5, this));
        }
        if (state != 3) {
            ViewCompat.replaceAccessibilityAction(sheet, AccessibilityActionCompat.ACTION_EXPAND, null, new SideSheetStateAction(3, this));
        }
    }
}
