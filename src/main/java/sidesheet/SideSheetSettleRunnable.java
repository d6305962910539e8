package sidesheet;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Runs the action chosen by kind on its target (24: one step of a side sheet's settle). */
public final class SideSheetSettleRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SideSheetSettleRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 24: {
                // One step of a side sheet's settle: another is posted while the drag helper still
                // moves the sheet; once it stops, a sheet still settling takes the pending state.
                SideSheetSettler settler = (SideSheetSettler) this.target;
                SideSheetBehavior behavior = (SideSheetBehavior) settler.owner;
                settler.posted = false;
                if (behavior.dragHelper != null && behavior.dragHelper.continueSettling(true)) {
                    settler.postSettle(settler.pendingState);
                } else if (behavior.state == 2) {
                    behavior.setStateInternal(settler.pendingState);
                }
                return;
            }
        }
    }
}
