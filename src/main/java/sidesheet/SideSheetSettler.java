/*
 * Merges repeated settle requests into one animation-frame callback. postSettle records the latest
 * target state and posts settleRunnable on the sheet view only when none is already posted, so
 * later calls before it runs only overwrite pendingState. The second constructor reuses the same
 * fields for a KeyTracker and a KeyEvent, and there pendingState starts at the tracker's entry
 * count.
 */
package sidesheet;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

import keyinput.KeyTracker;


public final class SideSheetSettler {
    public final Object owner;
    public final Object settleRunnable;
    public int pendingState;
    public boolean posted;

    public SideSheetSettler(SideSheetBehavior sideSheetBehavior) {
        this.owner = sideSheetBehavior;
        this.settleRunnable = new SideSheetSettleRunnable(24, this);
    }

    public void postSettle(int state) {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.owner;
        Reference viewRef = sideSheetBehavior.sheetRef;
        // Without a live sheet view, nothing is recorded or posted.
        if (viewRef != null && viewRef.get() != null) {
            this.pendingState = state;
            if (!this.posted) {
                View view = sideSheetBehavior.sheetRef.get();
                view.postOnAnimation((SideSheetSettleRunnable) this.settleRunnable);
                // While posted is true, further calls only update pendingState.
                this.posted = true;
            }
        }
    }

    public SideSheetSettler(KeyTracker keyTracker, KeyEvent keyEvent) {
        this.owner = keyTracker;
        this.pendingState = keyTracker.entries.length;
        this.posted = false;
        this.settleRunnable = keyEvent;
    }
}
