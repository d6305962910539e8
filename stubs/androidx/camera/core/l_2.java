// Stand-in for a CameraX helper under the machine name androidx.camera.core.l_2 (camera-core, not served).
package androidx.camera.core;

public final class l_2 {
    private l_2() {
    }

    /** Fails on a state the caller does not handle, e.g. ("READY", " is not handled", "State "). */
    public static void h(String value, String suffix, String prefix) {
        throw new IllegalStateException(prefix + value + suffix);
    }
}
