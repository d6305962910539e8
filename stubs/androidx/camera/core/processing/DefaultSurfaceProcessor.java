// Stand-in for CameraX's androidx.camera.core.processing.DefaultSurfaceProcessor (camera-core, not served): the
// GL processor's rule that work after release runs its failure path instead.
package androidx.camera.core.processing;

public class DefaultSurfaceProcessor {
    public boolean released;

    /** Runs the task, or onFailure once the processor is released. */
    public static void runUnlessReleased(DefaultSurfaceProcessor processor, Runnable task, Runnable onFailure) {
        if (processor.released) {
            onFailure.run();
        } else {
            task.run();
        }
    }

    /** The failure action of a task that leaves nothing to undo. */
    public static void ignoreFailure() {
    }
}
