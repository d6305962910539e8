// Stand-in for CameraX's androidx.camera.core.MeteringPoint (camera-core, not served): a normalized point (0..1)
// and the size of its metering area as a share of the frame.
package androidx.camera.core;

public class MeteringPoint {
    private final float x;
    private final float y;
    private final float size;

    public MeteringPoint(float x, float y, float size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getSize() {
        return size;
    }
}
