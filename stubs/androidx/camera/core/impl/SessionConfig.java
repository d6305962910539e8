// Stand-in for CameraX's androidx.camera.core.impl.SessionConfig (camera-core, not served): the builder's capture
// callbacks.
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

public final class SessionConfig {
    private SessionConfig() {
    }

    public static final class Builder {
        private final List<CameraCaptureCallback> cameraCaptureCallbacks = new ArrayList<>();

        /**
         * Returns nothing here, while CameraX's builder returns itself for chaining.
         */
        public void addCameraCaptureCallback(CameraCaptureCallback callback) {
            if (!cameraCaptureCallbacks.contains(callback)) {
                cameraCaptureCallbacks.add(callback);
            }
        }

        public boolean removeCameraCaptureCallback(CameraCaptureCallback callback) {
            return cameraCaptureCallbacks.remove(callback);
        }
    }
}
