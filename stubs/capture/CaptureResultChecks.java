package capture;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/** Stand-in for CameraX camera2's flash check: a capture waits longer when the flash must fire. */
public final class CaptureResultChecks {
    /** Flash modes as CameraX numbers them: 0 auto, 1 on, 2 off. */
    public static boolean needsLongerTimeout(TotalCaptureResult result, int flashMode) {
        if (flashMode == 1) {
            return true;
        }
        Integer aeState = flashMode == 0 && result != null ? result.get(CaptureResult.CONTROL_AE_STATE) : null;
        return aeState != null && aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED;
    }
}
