// Stand-in for CameraX's androidx.camera.core.SurfaceOutput (camera-core, not served): a surface a processor draws to.
package androidx.camera.core;

import android.view.Surface;

public interface SurfaceOutput {
    Surface getSurface();
}
