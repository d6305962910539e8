/*
 * Immutable value for the finished liveness state, holding a blurred image and whether the
 * connection was slow, with copy, equals, hashCode and toString that compare by value.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.Bitmap;

public final class CompletedState implements LivenessState {

    public final Bitmap blurredImage;

    public final boolean slowConnection;

    public CompletedState(Bitmap bitmap, boolean slowConnection) {
        this.blurredImage = bitmap;
        this.slowConnection = slowConnection;
    }

    /**
     * Mask bits pick which fields keep their current values: bit 1 keeps blurredImage and bit 2
     * keeps slowConnection. For example, mask 1 with slowConnection true yields the old image with
     * true. The last parameter is ignored.
     */
    public static CompletedState copyWithDefaults(CompletedState completedState, Bitmap bitmap, boolean slowConnection, int mask, Object unused) {
        return completedState.copy((mask & 1) != 0 ? completedState.blurredImage : bitmap, (mask & 2) != 0 ? completedState.slowConnection : slowConnection);
    }

    public final Bitmap getBlurredImage() {
        return this.blurredImage;
    }

    public final boolean isSlowConnection() {
        return this.slowConnection;
    }

    public final CompletedState copy(Bitmap bitmap, boolean slowConnection) {
        return new CompletedState(bitmap, slowConnection);
    }

    @Override
    public int hashCode() {
        Bitmap bitmap = this.blurredImage;
        // A null image hashes as 0, so a null image with slowConnection false gives 0 * 31 +
        // Boolean.hashCode(false) = 1237.
        return Boolean.hashCode(this.slowConnection) + ((bitmap == null ? 0 : bitmap.hashCode()) * 31);
    }

    @Override
    public String toString() {
        return "Completed(blurredImage=" + this.blurredImage + ", slowConnection=" + this.slowConnection + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedState)) {
            return false;
        }
        CompletedState completedState = (CompletedState) obj;
        // Images compare through Intrinsics.areEqual, which treats two nulls as equal and
        // otherwise calls equals.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.blurredImage, completedState.blurredImage) && this.slowConnection == completedState.slowConnection;
    }
}
