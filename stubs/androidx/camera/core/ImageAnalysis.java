// Stand-in for CameraX's androidx.camera.core.ImageAnalysis (camera-core), which no registry here serves:
// only its Analyzer, the receiver of the camera's analysis frames.
package androidx.camera.core;

public final class ImageAnalysis {
    private ImageAnalysis() {
    }

    public interface Analyzer {
        /** The receiver must close the frame. */
        void analyze(ImageProxy image);
    }
}
