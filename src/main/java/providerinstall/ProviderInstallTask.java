/*
 * Runs SecurityProviderInstaller.installIfNeeded on a background thread and reports the outcome to
 * a ProviderInstallListener on the main thread, as AsyncTask does. doInBackground turns success
 * into 0 and either caught failure into its error code. onPostExecute sends 0 to
 * onProviderInstalled and any other code to onProviderInstallFailed, along with a resolution
 * Intent.
 */
package providerinstall;

import android.content.Context;
import android.os.AsyncTask;

import playservices.NotAvailableException;
import playservices.RepairableException;

public final class ProviderInstallTask extends AsyncTask {
    public final ProviderInstallListener callback;
    public final Context context;

    public ProviderInstallTask(Context context, ProviderInstallListener callback) {
        this.context = context;
        this.callback = callback;
    }

    // Returns 0 on success, otherwise the error code carried by the failure.
    @Override
    public final Object doInBackground(Object[] objArr) {
        try {
            SecurityProviderInstaller.installIfNeeded(this.context);
            return 0;
        } catch (RepairableException repairable) {
            return Integer.valueOf(repairable.errorCode);
        } catch (NotAvailableException unavailable) {
            return Integer.valueOf(unavailable.errorCode);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // The cast relies on doInBackground returning an Integer on every path, with 0 autoboxed.
        Integer errorCode = (Integer) result;
        ProviderInstallListener listener = this.callback;
        if (errorCode.intValue() == 0) {
            listener.onProviderInstalled();
            return;
        }
        // The Intent is requested from the installer's shared availability object for the same
        // code, with the tag "pi".
        this.callback.onProviderInstallFailed(errorCode.intValue(), SecurityProviderInstaller.availability.getErrorResolutionIntent(this.context, errorCode.intValue(), "pi"));
    }
}
