package providerinstall;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import playservices.NotAvailableException;
import playservices.RepairableException;

/** Brings in Google Play services' security provider, which needs Play services on the device. */
public final class SecurityProviderInstaller {
    public static final GoogleApiAvailabilityLight availability = GoogleApiAvailabilityLight.getInstance();

    /** Throws with Play services' error code when they are missing; repairable when a resolution intent exists. */
    public static void installIfNeeded(Context context) throws RepairableException, NotAvailableException {
        int errorCode = availability.isGooglePlayServicesAvailable(context);
        if (errorCode == 0) {
            // Play services present: their provider is the one in place (the stand-in never finds them).
            return;
        }
        if (availability.getErrorResolutionIntent(context, errorCode, "e") == null) {
            throw new NotAvailableException(errorCode);
        }
        throw new RepairableException(errorCode);
    }
}
