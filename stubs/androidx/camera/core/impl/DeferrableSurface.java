// Stand-in for CameraX's androidx.camera.core.impl.DeferrableSurface (camera-core, not served): a surface with a
// use count, closed once.
package androidx.camera.core.impl;

public class DeferrableSurface {
    public int useCount;
    public boolean closed;

    public void close() {
        closed = true;
    }

    public void decrementUseCount() {
        useCount--;
    }
}
