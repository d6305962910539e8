// Stand-in for CameraX's SurfaceViewImplementation.SurfaceRequestCallback (camera-view, not served): provides the
// SurfaceView's surface to the current request once the surface has the requested size.
package preview;

import android.util.Size;

import androidx.camera.core.Logger;
import androidx.camera.core.SurfaceRequest;

import video.SurfaceReleaseListener;

public class SurfaceRequestCallback {
    public final SurfaceViewHost host;
    public SurfaceRequest surfaceRequest;
    public SurfaceReleaseListener releaseListener;
    public Size targetSize;
    /** The size of the SurfaceView's current surface; null while it has none. */
    public Size currentSize;
    public boolean surfaceProvided;
    public boolean invalidatePending;

    public SurfaceRequestCallback(SurfaceViewHost host) {
        this.host = host;
    }

    public void cancelPreviousRequest() {
        if (surfaceRequest != null) {
            Logger.d("SurfaceViewImpl", "Request canceled: " + surfaceRequest);
            surfaceRequest.willNotProvideSurface();
        }
    }

    public boolean tryToComplete() {
        if (surfaceProvided || surfaceRequest == null || targetSize == null || !targetSize.equals(currentSize)) {
            return false;
        }
        surfaceRequest.provideSurface(host.surfaceView.getHolder().getSurface());
        surfaceProvided = true;
        return true;
    }
}
