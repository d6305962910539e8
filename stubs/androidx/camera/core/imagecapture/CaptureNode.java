// Stand-in for CameraX's CaptureNode (camera-core), which no registry here serves: it holds the request being
// captured and tells it of a capture error.
package androidx.camera.core.imagecapture;

public class CaptureNode {
    public ProcessingRequest currentRequest;
    // The request handed to the no-metadata image reader as well.
    public ProcessingRequest readerRequest;

    void onRequestAvailable(ProcessingRequest request) {
        currentRequest = request;
    }

    static void sendRequestToBothReaders(CaptureNode node, ProcessingRequest request) {
        node.onRequestAvailable(request);
        node.readerRequest = request;
    }

    // An error for any other request than the current one is dropped.
    void sendCaptureError(TakePictureManager.CaptureError error) {
        if (currentRequest != null && currentRequest.requestId == error.requestId) {
            currentRequest.onCaptureFailure(error.exception);
        }
    }
}
