// Stand-in for CameraX's camera2 ScreenFlashTask (camera-camera2, not served): the screen flash it applies.
package camera2;

import androidx.camera.core.ImageCapture;

public class ScreenFlashStep {
    public final ImageCapture.ScreenFlash screenFlash;

    public ScreenFlashStep(ImageCapture.ScreenFlash screenFlash) {
        this.screenFlash = screenFlash;
    }
}
