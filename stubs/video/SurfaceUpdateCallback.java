// Stand-in for CameraX's VideoCapture capture callback that waits for a surface update (camera-video, not served).
package video;

import androidx.camera.core.impl.CameraCaptureCallback;

public class SurfaceUpdateCallback extends CameraCaptureCallback {
}
