package sheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

// A side sheet's geometry for the edge it sits on: where it rests expanded and hidden, how far it
// may be dragged, how a release is judged, and the margin of the sibling view beside it.
public abstract class SheetEdgeDelegate {
    public abstract boolean isExpandingOutwards(float velocityX);

    public abstract boolean isReleasedNearHiddenEdge(View view);

    public abstract boolean isSwipeSignificant(float velocityX, float velocityY);

    public abstract boolean shouldHide(View view, float velocityX);

    public abstract void setSiblingMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int margin);

    public abstract void updateSiblingMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int left, int right);

    public abstract int getSiblingMargin(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract float calculateSlideOffset(int left);

    public abstract int getOuterMargin(ViewGroup.MarginLayoutParams marginLayoutParams);

    /** The sheet's left when expanded. */
    public abstract int getMaxOffset();

    /** The sheet's left when hidden. */
    public abstract int getMinOffset();

    public abstract int getMaxDragLeft();

    public abstract int getMinDragLeft();

    public abstract int getOuterEdge(View view);

    public abstract int getParentEdge(CoordinatorLayout coordinatorLayout);

    /** Material's edge id: 0 right, 1 left. */
    public abstract int getSheetEdge();
}
