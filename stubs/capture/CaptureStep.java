package capture;

import android.hardware.camera2.TotalCaptureResult;

import com.google.common.util.concurrent.ListenableFuture;

/** Stand-in for a CameraX camera2 capture-pipeline step: how long it waits for a result, and what handles one. */
public class CaptureStep {
    public long timeoutNanos;
    public ResultHandler resultHandler;

    public interface ResultHandler {
        ListenableFuture handle(TotalCaptureResult result);
    }
}
