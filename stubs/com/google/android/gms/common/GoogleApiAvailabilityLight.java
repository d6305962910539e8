package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Google Play services' availability check (Play services can't be had here): it finds
 * no Play services and answers SERVICE_MISSING.
 */
public class GoogleApiAvailabilityLight {
    public static final int SERVICE_MISSING = 1;
    private static final GoogleApiAvailabilityLight INSTANCE = new GoogleApiAvailabilityLight();

    public static GoogleApiAvailabilityLight getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }

    /** Missing Play services are resolved in the Play Store; other codes have no resolution here. */
    public Intent getErrorResolutionIntent(Context context, int errorCode, String trackingId) {
        if (errorCode != SERVICE_MISSING) {
            return null;
        }
        Uri uri = Uri.parse("market://details?id=com.google.android.gms&referrer=" + trackingId);
        return new Intent(Intent.ACTION_VIEW, uri).setPackage("com.android.vending");
    }
}
