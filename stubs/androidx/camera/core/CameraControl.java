// Stand-in for CameraX's androidx.camera.core.CameraControl (camera-core), which no registry here serves:
// the settings a screen changes on an opened camera (here only its exposure compensation), and its cancellation failure.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<Integer> setExposureCompensationIndex(int index);

    final class OperationCanceledException extends Exception {
        public OperationCanceledException(String message) {
            super(message);
        }
    }
}
