/*
 * A parcel creator that builds a side sheet's saved state when its kind is 4. For any other kind
 * it throws IllegalStateException, both when reading a parcel and when sizing an array.
 */
package sidesheet;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcel creator for the saved state chosen by kind (4: a side sheet's). */
public final class SideSheetSavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SideSheetSavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.kind) {
            case 4:
                return new SideSheetSavedState(parcel, classLoader);
            default:
                throw new IllegalStateException("No creator for kind " + this.kind);
        }
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Reading without a class loader passes null on to the two-argument form.
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        switch (this.kind) {
            case 4:
                return new SideSheetSavedState[size];
            default:
                throw new IllegalStateException("No creator for kind " + this.kind);
        }
    }
}
