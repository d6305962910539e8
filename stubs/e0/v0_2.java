// Stand-in for CameraX's encoder surface input (camera-video, not served), under the machine name the app gave it:
// its listener (h) is told of each new input surface.
package e0;

import android.view.Surface;

public class v0_2 {
    public final SurfaceListener h;

    public v0_2(SurfaceListener listener) {
        this.h = listener;
    }

    public interface SurfaceListener {
        void a(Surface surface);
    }
}
