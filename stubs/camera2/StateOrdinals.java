// Stand-in for the state helper of CameraX (camera-camera2/camera-video, not served), whose states the app's build
// stores as ordinal + 1 (0 is none).
package camera2;

public final class StateOrdinals {
    private StateOrdinals() {
    }

    public static int ordinal(int state) {
        return state - 1;
    }
}
