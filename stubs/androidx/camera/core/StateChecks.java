// Stand-in for a CameraX helper (camera-core, not served): the failure of a state its caller does not handle.
package androidx.camera.core;

public final class StateChecks {
    private StateChecks() {
    }

    /** Fails on a state the caller does not handle, e.g. ("READY", " is not handled", "State "). */
    public static void failUnhandled(String value, String suffix, String prefix) {
        throw new IllegalStateException(prefix + value + suffix);
    }
}
