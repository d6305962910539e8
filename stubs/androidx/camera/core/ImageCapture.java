// Stand-in for CameraX's androidx.camera.core.ImageCapture (camera-core), which no registry here serves:
// only the output-file types that a still capture is saved through, and the screen flash.
package androidx.camera.core;

import android.net.Uri;

import java.io.File;

public final class ImageCapture {
    private ImageCapture() {
    }

    /** Lights the screen for a front-camera capture until the expiration time (ms). */
    public interface ScreenFlash {
        void apply(long expirationTimeMillis, ScreenFlashListener listener);
    }

    public interface ScreenFlashListener {
        void onCompleted();
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {
        private final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }
}
