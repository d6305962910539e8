// Stand-in for CameraX's encoder surface input (camera-video, not served): its listener is told of each new input
// surface.
package video;

import android.view.Surface;

public class EncoderSurfaceInput {
    public final SurfaceListener listener;

    public EncoderSurfaceInput(SurfaceListener listener) {
        this.listener = listener;
    }

    public interface SurfaceListener {
        void onSurface(Surface surface);
    }
}
