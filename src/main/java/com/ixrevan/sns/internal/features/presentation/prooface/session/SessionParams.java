/*
 * Immutable parameters of one liveness session: its key, whether calibration runs, and how many
 * fragments are required. equals, hashCode and toString all work by value.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

public final class SessionParams {

    public final String sessionKey;

    public final boolean calibrationEnabled;

    public final int requiredFragments;

    /**
     * No validation is done: any key and any fragment count, including zero or negative, is stored
     * as given.
     */
    public SessionParams(String sessionKey, boolean calibrationEnabled, int requiredFragments) {
        this.sessionKey = sessionKey;
        this.calibrationEnabled = calibrationEnabled;
        this.requiredFragments = requiredFragments;
    }

    public final boolean isCalibrationEnabled() {
        return this.calibrationEnabled;
    }

    public final int getRequiredFragments() {
        return this.requiredFragments;
    }

    public final String getSessionKey() {
        return this.sessionKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionParams)) {
            return false;
        }
        SessionParams sessionParams = (SessionParams) obj;
        // The key is compared null-aware, and the flag and count are compared by value.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.sessionKey, sessionParams.sessionKey) && this.calibrationEnabled == sessionParams.calibrationEnabled && this.requiredFragments == sessionParams.requiredFragments;
    }

    @Override
    public int hashCode() {
        // sessionKey must be non-null here or this throws NullPointerException. For example, a key
        // hashing to 1 with calibration false and 3 fragments gives (1 * 31 + 1237) * 31 + 3 =
        // 39311.
        return Integer.hashCode(this.requiredFragments) + (this.sessionKey.hashCode() * 31 + Boolean.hashCode(this.calibrationEnabled)) * 31;
    }

    @Override
    public String toString() {
        String sessionKey = this.sessionKey;
        boolean calibrationEnabled = this.calibrationEnabled;
        int requiredFragments = this.requiredFragments;
        StringBuilder sb = new StringBuilder("SessionParams(sessionKey=");
        sb.append(sessionKey);
        sb.append(", calibrationEnabled=");
        sb.append(calibrationEnabled);
        sb.append(", requiredFragments=");
        return sb.append(requiredFragments).append(")").toString();
    }
}
