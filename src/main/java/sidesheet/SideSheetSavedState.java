/*
 * Saves and restores the side sheet's state integer through a Parcel. writeToParcel writes the
 * superclass data and then the int, and the Parcel constructor reads them back in the same order.
 * The two must therefore stay in step, or restored values shift. CREATOR builds instances from a
 * parcel.
 */
package sidesheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends androidx.customview.view.AbsSavedState {
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new SideSheetSavedStateCreator(4);
    public final int state;

    public SideSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // This read must come after the superclass fields, matching the write order.
        this.state = parcel.readInt();
    }

    @Override // androidx.customview.view.AbsSavedState
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.state);
    }

    public SideSheetSavedState(SideSheetBehavior sideSheetBehavior) {
        // Uses the empty superstate, so only behavior.state is carried.
        super(AbsSavedState.EMPTY_STATE);
        this.state = sideSheetBehavior.state;
    }
}
