// Stand-in for CameraX's androidx.camera.core.processing.InternalImageProcessor (camera-core, not served): runs the
// app's ImageProcessor and completes the caller's future with its response or failure.
package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;

import futures.FutureCompleter;

public class InternalImageProcessor {
    public final ImageProcessor imageProcessor;

    public InternalImageProcessor(ImageProcessor imageProcessor) {
        this.imageProcessor = imageProcessor;
    }

    /** Runs the app's processor and completes the future with its response or failure. */
    public static void processAndComplete(InternalImageProcessor processor, ImageProcessor.Request request, FutureCompleter completer) {
        try {
            completer.set(processor.imageProcessor.process(request));
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
