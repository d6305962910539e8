// Stand-in for CameraX's TakePictureManager (camera-core), which no registry here serves: it issues the
// queued capture requests one at a time.
package androidx.camera.core.imagecapture;

import androidx.camera.core.ImageCaptureException;

import java.util.ArrayDeque;
import java.util.Deque;

public class TakePictureManager {
    // Each request starts its capture when run.
    public final Deque<Runnable> newRequests = new ArrayDeque<>();
    Runnable capturingRequest;

    // Does nothing while a request is still capturing.
    public void issueNextRequest() {
        if (capturingRequest != null) {
            return;
        }
        capturingRequest = newRequests.poll();
        if (capturingRequest != null) {
            capturingRequest.run();
        }
    }

    // The capturing request is done: the next one is issued.
    static void finishCapturingRequest(TakePictureManager manager) {
        manager.capturingRequest = null;
        manager.issueNextRequest();
    }

    public static final class CaptureError {
        final int requestId;
        final ImageCaptureException exception;

        public CaptureError(int requestId, ImageCaptureException exception) {
            this.requestId = requestId;
            this.exception = exception;
        }
    }
}
