/*
 * Callbacks reporting an install's success, or its error code and Intent.
 */
package providerinstall;

import android.content.Intent;

public interface ProviderInstallListener {
    void onProviderInstallFailed(int errorCode, Intent intent);

    void onProviderInstalled();
}
