// Stand-in for CameraX's camera2 session state-callback adapter (camera-camera2, not served): forwards to delegate.
package capturesession;

import android.hardware.camera2.CameraCaptureSession;

public class SessionStateForwarder {
    public final CameraCaptureSession.StateCallback delegate;

    public SessionStateForwarder(CameraCaptureSession.StateCallback delegate) {
        this.delegate = delegate;
    }
}
