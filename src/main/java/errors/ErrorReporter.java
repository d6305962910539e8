package errors;

import android.util.Log;

/** Reports a broken expectation of the camera code; the caller goes on. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String message) {
        Log.e("ErrorReporter", message);
    }
}
