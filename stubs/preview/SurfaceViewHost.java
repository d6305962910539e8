// Stand-in for CameraX's SurfaceViewImplementation (camera-view, not served): a SurfaceView and its request callback.
package preview;

import android.view.SurfaceView;

public class SurfaceViewHost {
    public final SurfaceView surfaceView;
    public final SurfaceRequestCallback surfaceCallback;

    public SurfaceViewHost(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.surfaceCallback = new SurfaceRequestCallback(this);
    }
}
