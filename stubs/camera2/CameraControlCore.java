// Stand-in for CameraX's Camera2CameraControlImpl (camera-camera2, not served): capture callbacks, session-result
// listeners, session updates, zoom crop region and the camera characteristics.
package camera2;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;

import java.util.LinkedHashSet;
import java.util.Set;

import preview.CaptureCallbackSet;

public class CameraControlCore {
    // The field SimpleActionRunnable reads (the read loads the class).
    public static int defaultValue;
    public final CaptureCallbackSet captureCallbacks = new CaptureCallbackSet();
    public final Set<Object> sessionListeners = new LinkedHashSet<>();
    public final ZoomControl zoomHelper;
    public final CameraCharacteristics characteristics;
    public long sessionUpdateId;

    public CameraControlCore(CameraCharacteristics characteristics, ZoomImpl zoom) {
        this.characteristics = characteristics;
        this.zoomHelper = new ZoomControl(zoom);
    }

    public void addSessionListener(Object listener) {
        sessionListeners.add(listener);
    }

    public void removeSessionListener(Object listener) {
        sessionListeners.remove(listener);
    }

    /** Applies the current session config; returns the id of this update. */
    public long updateSessionConfigSynchronous() {
        return ++sessionUpdateId;
    }

    /** The preferred AF mode if the camera has it, else CONTROL_AF_MODE_OFF (0). */
    public int getSupportedAfMode(int preferredMode) {
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (modes != null) {
            for (int mode : modes) {
                if (mode == preferredMode) {
                    return preferredMode;
                }
            }
        }
        return 0;
    }

    public static final class ZoomControl {
        public final ZoomImpl impl;

        ZoomControl(ZoomImpl impl) {
            this.impl = impl;
        }
    }

    public interface ZoomImpl {
        Rect getCropSensorRegion();
    }
}
