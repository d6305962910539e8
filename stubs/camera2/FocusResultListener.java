// Stand-in for CameraX's camera2 FocusMeteringControl result listener (camera-camera2, not served): waits for the
// capture results of one session update.
package camera2;

public class FocusResultListener {
    public final FocusMeteringHandler handler;
    public final boolean autoFocusSupported;
    public final long sessionUpdateId;

    public FocusResultListener(FocusMeteringHandler handler, boolean autoFocusSupported, long sessionUpdateId) {
        this.handler = handler;
        this.autoFocusSupported = autoFocusSupported;
        this.sessionUpdateId = sessionUpdateId;
    }
}
