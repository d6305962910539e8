// Stand-in for CameraX's PreviewViewImplementation.OnSurfaceNotInUseListener (camera-view, not served).
package video;

public interface SurfaceReleaseListener {
    void onSurfaceNotInUse();
}
