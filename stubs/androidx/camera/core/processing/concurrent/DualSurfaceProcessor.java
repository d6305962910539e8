// Stand-in for CameraX's androidx.camera.core.processing.concurrent.DualSurfaceProcessor (camera-core, not served):
// the dual-camera processor's rule that work after release runs its failure path instead.
package androidx.camera.core.processing.concurrent;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

import java.util.HashMap;
import java.util.Map;

public class DualSurfaceProcessor {
    public boolean released;
    public int inputSurfaceCount;
    public final Map<SurfaceOutput, Surface> outputSurfaces = new HashMap<>();

    /** Runs the task, or onFailure once the processor is released. */
    public static void runUnlessReleased(DualSurfaceProcessor processor, Runnable task, Runnable onFailure) {
        if (processor.released) {
            onFailure.run();
        } else {
            task.run();
        }
    }

    /** The failure action of a task that leaves nothing to undo. */
    public static void ignoreFailure() {
    }

    /** An output surface the processor draws to. */
    public static void addOutputSurface(DualSurfaceProcessor processor, SurfaceOutput output) {
        processor.outputSurfaces.put(output, output.getSurface());
    }

    /** An input: the request gets a surface the processor reads from. */
    public static void provideInputSurface(DualSurfaceProcessor processor, SurfaceRequest request) {
        processor.inputSurfaceCount++;
        request.provideSurface(new Surface(new SurfaceTexture(false)));
    }
}
