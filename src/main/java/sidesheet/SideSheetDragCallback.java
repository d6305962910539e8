/*
 * Tells a ViewDragHelper how the side sheet may be dragged: only horizontally, within the edge
 * delegate's drag bounds, and only the view held in the behavior's sheet reference. While the
 * sheet moves, it updates the sibling view's margin and reports a slide offset to every registered
 * SideSheetCallback. On release, it picks state 3 or 5 from the velocities and the position and
 * passes that to startSettling. All edge-specific geometry comes from behavior.edgeDelegate.
 */
package sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.math.MathUtils;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.sidesheet.SideSheetCallback;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;


public final class SideSheetDragCallback extends androidx.customview.widget.ViewDragHelper.Callback {
    public final SideSheetBehavior behavior;

    public SideSheetDragCallback(SideSheetBehavior sideSheetBehavior) {
        this.behavior = sideSheetBehavior;
    }

    @Override // androidx.customview.widget.ViewDragHelper.Callback
    public final int clampViewPositionHorizontal(View view, int left, int dx) {
        // With SideSheetEdgeHelper on edge 0, sheetWidth=280 and outerMargin=20, the bounds are
        // -280 and 20, so a proposed left of -400 becomes -280 and 50 becomes 20.
        return MathUtils.clamp(left, this.behavior.edgeDelegate.getMinDragLeft(), this.behavior.edgeDelegate.getMaxDragLeft());
    }

    @Override // androidx.customview.widget.ViewDragHelper.Callback
    public final int clampViewPositionVertical(View view, int top, int dy) {
        // Returning the current top keeps the sheet fixed vertically, so vertical movement never
        // shifts it.
        return view.getTop();
    }

    @Override // androidx.customview.widget.ViewDragHelper.Callback
    public final int getViewHorizontalDragRange(View view) {
        // A positive range lets ViewDragHelper count horizontal movement toward its touch slop;
        // the range spans the sheet plus its outer margin.
        return this.behavior.sheetWidth + this.behavior.outerMargin;
    }

    @Override // androidx.customview.widget.ViewDragHelper.Callback
    public final void onViewDragStateChanged(int state) {
        // Switches to state 1 only for drag state 1, and only while behavior.draggable is set.
        if (state == 1 && this.behavior.draggable) {
            this.behavior.setStateInternal(1);
        }
    }

    @Override // androidx.customview.widget.ViewDragHelper.Callback
    public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
        View sibling;
        SideSheetBehavior sideSheetBehavior = this.behavior;
        // siblingRef may be unset or its referent may be gone; both cases skip the margin update.
        Reference siblingRef = sideSheetBehavior.siblingRef;
        if (siblingRef != null) {
            sibling = (View) siblingRef.get();
        } else {
            sibling = null;
        }
        if (sibling != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) sibling.getLayoutParams();
            if (marginLayoutParams != null) {
                // The delegate rewrites the margin in place from the sheet's current bounds, and
                // setLayoutParams then applies it.
                sideSheetBehavior.edgeDelegate.updateSiblingMargin(marginLayoutParams, view.getLeft(), view.getRight());
                sibling.setLayoutParams(marginLayoutParams);
            }
        }
        Set callbacks = sideSheetBehavior.callbacks;
        // The slide offset is computed only when there are listeners, and it comes from the left
        // value passed in.
        if (!callbacks.isEmpty()) {
            float slideOffset = sideSheetBehavior.edgeDelegate.calculateSlideOffset(left);
            Iterator iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                ((SideSheetCallback) iterator.next()).onSlide(view, slideOffset);
            }
        }
    }

    @Override // androidx.customview.widget.ViewDragHelper.Callback
    public final void onViewReleased(View view, float velocityX, float velocityY) {
        int targetState;
        SideSheetBehavior sideSheetBehavior = this.behavior;
        // The checks run in order. An outward fling always expands (3). Otherwise, when shouldHide
        // holds, the sheet hides (5) only on a significant swipe or a release near the hidden
        // edge, and expands otherwise. Failing that, a nonzero, mostly horizontal velocity hides.
        // A release without such a fling settles at whichever offset is nearer, max (3) or min
        // (5).
        if (sideSheetBehavior.edgeDelegate.isExpandingOutwards(velocityX)) {
            targetState = 3;
        } else {
            if (sideSheetBehavior.edgeDelegate.shouldHide(view, velocityX)) {
                if (sideSheetBehavior.edgeDelegate.isSwipeSignificant(velocityX, velocityY) || sideSheetBehavior.edgeDelegate.isReleasedNearHiddenEdge(view)) {
                    targetState = 5;
                } else {
                    targetState = 3;
                }
            } else if (velocityX != 0.0f && Math.abs(velocityX) > Math.abs(velocityY)) {
                targetState = 5;
            } else {
                int left = view.getLeft();
                // A tie goes to 5. For example, on the right edge with max=780 and min=1080,
                // left=900 is 120 from max and 180 from min, which gives 3.
                if (Math.abs(left - sideSheetBehavior.edgeDelegate.getMaxOffset()) < Math.abs(left - sideSheetBehavior.edgeDelegate.getMinOffset())) {
                    targetState = 3;
                } else {
                    targetState = 5;
                }
            }
        }
        sideSheetBehavior.startSettling(view, targetState, true);
    }

    @Override // androidx.customview.widget.ViewDragHelper.Callback
    public final boolean tryCaptureView(View view, int pointerId) {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        Reference viewRef;
        // Captures only the view held in behavior.sheetRef, and never while behavior.state is 1.
        return sideSheetBehavior.state != 1 && (viewRef = sideSheetBehavior.sheetRef) != null && viewRef.get() == view;
    }
}
