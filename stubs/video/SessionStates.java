// Stand-in for the names of CameraX's VideoEncoderSession states (camera-video, not served), stored as ordinal + 1.
package video;

public final class SessionStates {
    private static final String[] NAMES = {"NOT_INITIALIZED", "INITIALIZING", "PENDING_RELEASE", "READY", "RELEASED"};

    private SessionStates() {
    }

    public static String nameOf(int state) {
        return state >= 1 && state <= NAMES.length ? NAMES[state - 1] : "null";
    }
}
