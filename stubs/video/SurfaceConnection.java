// Stand-in for a CameraX surface connection (camera-video, not served): the surface it currently uses.
package video;

import androidx.camera.core.impl.DeferrableSurface;

public class SurfaceConnection {
    public DeferrableSurface surface;

    // The current surface ended: the connection lets go of it.
    public void onSurfaceEnded() {
        surface = null;
    }
}
