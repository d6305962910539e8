// Stand-in for CameraX's androidx.camera.view.LifecycleCameraController (camera-view), which no registry here
// serves. There is no camera device under test: a capture saves a 1x1 JPEG to the requested file, as a
// device would save its frame, and reports it through the callback on the given executor.
// While bound and started it gives analysis frames (RGBA ImageProxy over the bitmap in `scene`, what the lens
// sees, set by a run) every FRAME_MS on the main looper's clock, and an exposure compensation of -4..4 x 1/2 EV.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Rational;

import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ExposureState;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class LifecycleCameraController {
    private CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    private LifecycleOwner lifecycleOwner;

    /**
     * The context is ignored in this stub, unlike CameraX, whose controller uses it to set up its
     * camera provider.
     */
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
        handler.post(frameTask);
    }

    public void unbind() {
        lifecycleOwner = null;
        handler.removeCallbacks(frameTask);
        if (previewView != null) previewView.streamState.setValue(PreviewView.StreamState.IDLE);
    }

    // Analysis frames and exposure.
    public static final long FRAME_MS = 33;
    public static volatile Bitmap scene;
    PreviewView previewView;
    private Executor analyzerExecutor;
    private ImageAnalysis.Analyzer analyzer;
    private int exposureIndex;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (lifecycleOwner == null) return;
            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                unbind();
                return;
            }
            handler.postDelayed(this, FRAME_MS);
            if (!lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
            if (previewView != null && previewView.streamState.getValue() != PreviewView.StreamState.STREAMING) {
                previewView.streamState.setValue(PreviewView.StreamState.STREAMING);
            }
            Bitmap frame = scene;
            if (frame != null && analyzer != null) {
                ImageProxy image = frameOf(frame);
                analyzerExecutor.execute(() -> analyzer.analyze(image));
            }
        }
    };

    public void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        this.analyzerExecutor = executor;
        this.analyzer = analyzer;
    }

    /** Null until bound, as while a camera opens. */
    public CameraInfo getCameraInfo() {
        if (lifecycleOwner == null) return null;
        return () -> new ExposureState() {
            public int getExposureCompensationIndex() {
                return exposureIndex;
            }

            public Range<Integer> getExposureCompensationRange() {
                return new Range<>(-4, 4);
            }

            public Rational getExposureCompensationStep() {
                return new Rational(1, 2);
            }
        };
    }

    public CameraControl getCameraControl() {
        if (lifecycleOwner == null) return null;
        // Any index is stored and the future succeeds in this stub, unlike CameraX, whose future
        // fails with an IllegalArgumentException when the index lies outside the exposure
        // compensation range.
        return index -> CallbackToFutureAdapter.getFuture(completer -> completer.set(exposureIndex = index));
    }

    private static ImageProxy frameOf(Bitmap bitmap) {
        ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        pixels.rewind();
        return new ImageProxy() {
            public int getWidth() {
                return bitmap.getWidth();
            }

            public int getHeight() {
                return bitmap.getHeight();
            }

            public PlaneProxy[] getPlanes() {
                return new PlaneProxy[]{new PlaneProxy() {
                    public ByteBuffer getBuffer() {
                        return pixels;
                    }

                    public int getRowStride() {
                        return bitmap.getRowBytes();
                    }

                    public int getPixelStride() {
                        return 4;
                    }
                }};
            }

            // Closing does nothing in this stub, so the next frame is delivered whether or not the
            // analyzer closed this one, whereas in CameraX an image left unclosed holds back
            // further analysis frames.
            public void close() {
            }
        };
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
