// Stand-in for CameraX's androidx.camera.view.LifecycleCameraController (camera-view), which no registry here
// serves. There is no camera device under test: a capture saves a 1x1 JPEG to the requested file, as a
// device would save its frame, and reports it through the callback on the given executor.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.lifecycle.LifecycleOwner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class LifecycleCameraController {
    private CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    private LifecycleOwner lifecycleOwner;

    public LifecycleCameraController(Context context) {
    }

    public void setCameraSelector(CameraSelector cameraSelector) {
        this.cameraSelector = cameraSelector;
    }

    public CameraSelector getCameraSelector() {
        return cameraSelector;
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void unbind() {
        lifecycleOwner = null;
    }

    public void takePicture(ImageCapture.OutputFileOptions options, Executor executor,
                            ImageCapture.OnImageSavedCallback callback) {
        executor.execute(() -> {
            if (lifecycleOwner == null) {
                callback.onError(new ImageCaptureException(3, "Not bound to a valid Camera", null));
                return;
            }
            try (FileOutputStream out = new FileOutputStream(options.getFile())) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(options.getFile())));
            } catch (IOException e) {
                callback.onError(new ImageCaptureException(1, e.getMessage(), e));
            }
        });
    }
}
