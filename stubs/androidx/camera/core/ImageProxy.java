// Stand-in for CameraX's androidx.camera.core.ImageProxy (camera-core), which no registry here serves:
// one analysis frame (RGBA_8888: a single plane of 4-byte pixels) that its receiver must close.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    @Override
    void close();

    interface PlaneProxy {
        ByteBuffer getBuffer();

        int getRowStride();

        int getPixelStride();
    }
}
