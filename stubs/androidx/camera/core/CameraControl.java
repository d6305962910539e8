// Stand-in for CameraX's androidx.camera.core.CameraControl (camera-core, not served): its cancellation failure.
package androidx.camera.core;

public interface CameraControl {
    final class OperationCanceledException extends Exception {
        public OperationCanceledException(String message) {
            super(message);
        }
    }
}
