// Stand-in for CameraX's androidx.camera.core.ImageProcessor (camera-core, not served): an app's post-processing
// step for captured images.
package androidx.camera.core;

public interface ImageProcessor {
    Response process(Request request) throws Exception;

    interface Request {
    }

    interface Response {
    }
}
