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
    public SheetEdgeDelegate b;
    public boolean h = true; // draggable
    public int i = 3; // state
    public float l = 0.1f; // hide friction
    public int m; // sheet width
    public int n; // parent width
    public int o; // the parent's edge on the sheet's side
    public int p; // the sheet's margin on its edge
    public WeakReference<View> q; // the sheet
    public WeakReference<View> r; // the sibling whose margin follows the sheet
    public final Set<SideSheetCallback> w = new LinkedHashSet<>();
    public ViewDragHelper dragHelper;
    private final SideSheetSettler settler = new SideSheetSettler(this);

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        if (q == null) {
            q = new WeakReference<>(child);
            updateAccessibilityActions();
        }
        if (dragHelper == null) {
            dragHelper = ViewDragHelper.create(parent, new SideSheetDragCallback(this));
        }
        int gravity = Gravity.getAbsoluteGravity(((CoordinatorLayout.LayoutParams) child.getLayoutParams()).gravity, layoutDirection);
        boolean left = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
        // The helper is built with 0 for the left edge; its getSheetEdge() answers 1 for left.
        if (b == null || b.getSheetEdge() != (left ? 1 : 0)) {
            b = new SideSheetEdgeHelper(this, left ? 0 : 1);
        }
        int savedOuterEdge = b.getOuterEdge(child);
        parent.onLayoutChild(child, layoutDirection);
        n = parent.getWidth();
        o = b.getParentEdge(parent);
        m = child.getWidth();
        p = b.getOuterMargin((ViewGroup.MarginLayoutParams) child.getLayoutParams());
        int offset;
        if (i == 3) {
            offset = b.getMaxOffset() - child.getLeft();
        } else if (i == 5) {
            offset = b.getMinOffset() - child.getLeft();
        } else {
            // Dragging or settling: the sheet stays where it was.
            offset = savedOuterEdge - b.getOuterEdge(child);
        }
        ViewCompat.offsetLeftAndRight(child, offset);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        return h && child.isShown() && dragHelper != null && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        if (!h || !child.isShown() || dragHelper == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    /** Moves the sheet to 3 (expanded) or 5 (hidden); before the first layout it only records the state. */
    public void setState(int state) {
        View sheet = q == null ? null : q.get();
        if (sheet == null) {
            setStateInternal(state);
        } else {
            b(sheet, state, false);
        }
    }

    public void setStateInternal(int state) {
        if (i == state) {
            return;
        }
        i = state;
        if (state == 3 || state == 5) {
            updateAccessibilityActions();
        }
        View sheet = q == null ? null : q.get();
        for (SideSheetCallback callback : w) {
            callback.onStateChanged(sheet, state);
        }
    }

    /** Slides the sheet toward state 3 or 5; a released drag settles from where it was let go. */
    public void b(View view, int state, boolean released) {
        int left = state == 3 ? b.getMaxOffset() : b.getMinOffset();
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
        View sibling = r == null ? null : r.get();
        if (sibling != null && sibling.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sibling.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(new SideSheetAnimatorListener(this, params, b.getSiblingMargin(params), sibling));
            animator.start();
        }
        setStateInternal(5);
        View sheet = q == null ? null : q.get();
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
        i = saved == 1 || saved == 2 ? 5 : saved;
    }

    private void updateAccessibilityActions() {
        View sheet = q == null ? null : q.get();
        if (sheet == null) {
            return;
        }
        ViewCompat.removeAccessibilityAction(sheet, AccessibilityActionCompat.ACTION_EXPAND.getId());
        ViewCompat.removeAccessibilityAction(sheet, AccessibilityActionCompat.ACTION_DISMISS.getId());
        if (i != 5) {
            ViewCompat.replaceAccessibilityAction(sheet, AccessibilityActionCompat.ACTION_DISMISS, null, new SideSheetStateAction(5, this));
        }
        if (i != 3) {
            ViewCompat.replaceAccessibilityAction(sheet, AccessibilityActionCompat.ACTION_EXPAND, null, new SideSheetStateAction(3, this));
        }
    }
}
