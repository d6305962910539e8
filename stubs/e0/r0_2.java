// Stand-in for a CameraX surface connection (camera-video, not served), under the machine name the app gave it:
// the surface it currently uses (a).
package e0;

import androidx.camera.core.impl.DeferrableSurface;

public class r0_2 {
    public DeferrableSurface a;

    // The current surface ended: the connection lets go of it.
    public void d() {
        a = null;
    }
}
