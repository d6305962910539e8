/*
 * Animates a sibling view's edge margin from startMargin down to 0. On each frame it interpolates
 * by the animated fraction, writes the value through the behavior's edge delegate into the shared
 * layout params, and requests a layout so the new margin takes effect.
 */
package sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior behavior;
    public final ViewGroup.MarginLayoutParams params;
    public final int startMargin;
    public final View view;

    public SideSheetAnimatorListener(SideSheetBehavior sideSheetBehavior, ViewGroup.MarginLayoutParams marginLayoutParams, int startMargin, View view) {
        this.behavior = sideSheetBehavior;
        this.params = marginLayoutParams;
        this.startMargin = startMargin;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // lerp gives startMargin at fraction 0 and 0 at fraction 1; for example, startMargin=300
        // at fraction 0.5 gives 150.
        this.behavior.edgeDelegate.setSiblingMargin(this.params, com.google.android.material.animation.AnimationUtils.lerp(this.startMargin, 0, valueAnimator.getAnimatedFraction()));
        // Changing the params alone does not lay the view out again, so requestLayout is needed to
        // apply the margin.
        this.view.requestLayout();
    }
}
