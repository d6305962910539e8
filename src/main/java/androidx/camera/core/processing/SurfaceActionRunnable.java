package androidx.camera.core.processing;

/**
 * Applies one action to the surface: 0 closes it, 1 decrements its use count, and any other value
 * releases its provider.
 */
public final class SurfaceActionRunnable implements Runnable {
    public final int opcode;
    public final SurfaceEdge.SettableSurface surface;

    public SurfaceActionRunnable(SurfaceEdge.SettableSurface settableSurface, int opcode) {
        this.opcode = opcode;
        this.surface = settableSurface;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        if (opcode == 0) {
            this.surface.close();
        } else if (opcode == 1) {
            this.surface.decrementUseCount();
        } else {
            SurfaceEdge.SettableSurface.releaseProvider(this.surface);
        }
    }
}
