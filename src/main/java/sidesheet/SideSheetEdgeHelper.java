/*
 * Supplies the side sheet's edge-dependent geometry: offsets, drag limits, hide and expand tests,
 * the slide fraction, and which margin field to use. Each method switches on edge and reads live
 * sizes from the behavior (parentWidth, sheetWidth, outerMargin, parentEdge, hideFriction), so
 * results follow the behavior's current layout values. All offsets are left coordinates. On the
 * right edge the hidden position is parentWidth, and the expanded one is parentWidth minus the
 * sheet width and the outer margin.
 */
package sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

import sheet.SheetEdgeDelegate;

// Edge-specific sheet geometry: edge 0 is the left edge, any other value the right edge.
public final class SideSheetEdgeHelper extends SheetEdgeDelegate {
    public final SideSheetBehavior behavior;
    /**
     * Set once at construction, so one helper always answers for the same edge.
     */
    public final int edge;

    public SideSheetEdgeHelper(SideSheetBehavior sideSheetBehavior, int edge) {
        this.edge = edge;
        this.behavior = sideSheetBehavior;
    }

    @Override // sheet.SheetEdgeDelegate
    public final boolean isExpandingOutwards(float velocityX) {
        switch (this.edge) {
            case 0:
                if (velocityX > 0.0f) {
                    return true;
                }
                break;
            default:
                if (velocityX < 0.0f) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override // sheet.SheetEdgeDelegate
    public final boolean isReleasedNearHiddenEdge(View view) {
        switch (this.edge) {
            case 0:
                // Edge 0 uses integer division; for example, max=20 and min=-300 give a threshold
                // of 160 for the sheet's right side.
                if (view.getRight() < (getMaxOffset() - getMinOffset()) / 2) {
                    return true;
                }
                break;
            default:
                // Right edge: true when the sheet's left side passes the midpoint of
                // getMaxOffset() and behavior.parentWidth.
                if (view.getLeft() > (getMaxOffset() + this.behavior.parentWidth) / 2) {
                    // For example, max=780 and parentWidth=1080 put the threshold at 930, so
                    // left=931 returns true.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override // sheet.SheetEdgeDelegate
    public final boolean isSwipeSignificant(float velocityX, float velocityY) {
        switch (this.edge) {
            case 0:
                // Both edges use the same test: horizontal speed must exceed vertical speed and
                // also 500. For example, (600, 200) passes, while (600, 700) fails.
                if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 500) {
                    return true;
                }
                break;
            default:
                if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 500) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override // sheet.SheetEdgeDelegate
    public final boolean shouldHide(View view, float velocityX) {
        switch (this.edge) {
            case 0:
                // Projects the edge position by velocityX * behavior.hideFriction and compares the
                // result against 0.5.
                return Math.abs((velocityX * this.behavior.hideFriction) + view.getLeft()) > 0.5f;
            default:
                // The right edge projects from the right side instead. For example,
                // hideFriction=0.1, velocityX=-1000 and right=1080 give 980, which passes.
                return Math.abs((velocityX * this.behavior.hideFriction) + view.getRight()) > 0.5f;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final void setSiblingMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int margin) {
        // Only the margin on the sheet's side is written; the opposite margin is left as it was.
        switch (this.edge) {
            case 0:
                marginLayoutParams.leftMargin = margin;
                return;
            default:
                marginLayoutParams.rightMargin = margin;
                return;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final void updateSiblingMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int left, int right) {
        // In both branches, the params are left unchanged once left exceeds parentWidth.
        switch (this.edge) {
            case 0:
                // Left edge: the margin follows the sheet's right side only while left is at most
                // behavior.parentWidth.
                if (left <= this.behavior.parentWidth) {
                    marginLayoutParams.leftMargin = right;
                    return;
                }
                return;
            default:
                if (left <= this.behavior.parentWidth) {
                    // Right edge: the margin is the distance from left to behavior.parentWidth. For
                    // example, parentWidth=1080 and left=780 gives 300.
                    marginLayoutParams.rightMargin = this.behavior.parentWidth - left;
                    return;
                }
                return;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getSiblingMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        // Reads back the same field that setSiblingMargin writes for this edge.
        switch (this.edge) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final float calculateSlideOffset(int left) {
        switch (this.edge) {
            case 0:
                float minOffset = getMinOffset();
                // Edge 0 gives 0 at the hidden min offset and 1 at max; for example, min=-300,
                // max=20 and left=-140 give 160/320 = 0.5.
                return (left - minOffset) / (getMaxOffset() - minOffset);
            default:
                float parentWidth = this.behavior.parentWidth;
                // Example: parentWidth=1080, max=780 and left=930 give 150/300 = 0.5.
                return (parentWidth - left) / (parentWidth - getMaxOffset());
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getOuterMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        // Returns the margin on the sheet's own side of whatever params are passed in.
        switch (this.edge) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getMaxOffset() {
        switch (this.edge) {
            case 0:
                // For edge 0, the expanded left is the parent edge plus outerMargin, floored at 0;
                // for example, parentEdge=0 and outerMargin=20 give 20.
                return Math.max(0, this.behavior.parentEdge + this.behavior.outerMargin);
            default:
                // Example: parentWidth=1080, sheetWidth=280 and outerMargin=20 give 780, or 0 if the
                // sum goes below zero.
                return Math.max(0, (this.behavior.parentWidth - this.behavior.sheetWidth) - this.behavior.outerMargin);
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getMinOffset() {
        switch (this.edge) {
            case 0:
                // Example: sheetWidth=280 and outerMargin=20 give -300.
                return (-this.behavior.sheetWidth) - this.behavior.outerMargin;
            default:
                // The right edge hides with the sheet's left side at parentWidth.
                return this.behavior.parentWidth;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getMaxDragLeft() {
        // Drag limits differ from the offsets. For edge 0, left ranges from -sheetWidth to
        // outerMargin rather than starting at getMinOffset. For any other edge, it ranges from
        // getMaxOffset to parentWidth.
        switch (this.edge) {
            case 0:
                return this.behavior.outerMargin;
            default:
                return this.behavior.parentWidth;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getMinDragLeft() {
        switch (this.edge) {
            case 0:
                return -this.behavior.sheetWidth;
            default:
                return getMaxOffset();
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getOuterEdge(View view) {
        switch (this.edge) {
            case 0:
                // The outer edge lies outerMargin beyond the sheet side that faces away from its own
                // edge.
                return view.getRight() + this.behavior.outerMargin;
            default:
                // On the right edge, the outer edge sits outerMargin left of the sheet; for
                // example, left=780 and outerMargin=20 give 760.
                return view.getLeft() - this.behavior.outerMargin;
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getParentEdge(CoordinatorLayout coordinatorLayout) {
        switch (this.edge) {
            case 0:
                // Edge 0 reads the layout's left coordinate, and any other edge reads its right.
                return coordinatorLayout.getLeft();
            default:
                return coordinatorLayout.getRight();
        }
    }

    @Override // sheet.SheetEdgeDelegate
    public final int getSheetEdge() {
        switch (this.edge) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }
}
