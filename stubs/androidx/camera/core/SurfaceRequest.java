// Stand-in for CameraX's androidx.camera.core.SurfaceRequest (camera-core, not served): a request for a surface of
// a given size, serviced once a surface is provided or refused.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;

public class SurfaceRequest {
    private final Size resolution;
    private boolean serviced;
    private boolean invalidated;
    private Surface surface;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }

    public boolean isServiced() {
        return serviced;
    }

    public boolean isInvalidated() {
        return invalidated;
    }

    public Surface getSurface() {
        return surface;
    }

    /** Tells the requester no surface will come; false when the request was already serviced. */
    public boolean willNotProvideSurface() {
        if (serviced) {
            return false;
        }
        serviced = true;
        return true;
    }

    public void provideSurface(Surface surface) {
        if (!serviced) {
            serviced = true;
            this.surface = surface;
        }
    }

    /** Asks the requester for a new request. */
    public void invalidate() {
        invalidated = true;
    }
}
