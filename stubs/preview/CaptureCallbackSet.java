// Stand-in for CameraX's camera2 CameraCaptureCallbackSet (camera-camera2, not served): capture callbacks and the
// executor of each.
package preview;

import android.util.ArrayMap;

import androidx.camera.core.impl.CameraCaptureCallback;

import java.util.HashSet;
import java.util.concurrent.Executor;

public class CaptureCallbackSet {
    public final HashSet<CameraCaptureCallback> callbacks = new HashSet<>();
    public final ArrayMap<CameraCaptureCallback, Executor> executors = new ArrayMap<>();
}
