// Stand-in for CameraX's ProcessingRequest (camera-core), which no registry here serves: one capture request
// on its way through the image pipeline.
package androidx.camera.core.imagecapture;

import androidx.camera.core.ImageCaptureException;

public class ProcessingRequest {
    final int requestId;
    public boolean aborted;
    public ImageCaptureException failure;

    public ProcessingRequest(int requestId) {
        this.requestId = requestId;
    }

    void onCaptureFailure(ImageCaptureException exception) {
        failure = exception;
    }
}
