/*
 * Runs one of four static actions, picked by an opcode fixed at construction:
 * DefaultSurfaceProcessor.ignoreFailure for 0, DualSurfaceProcessor.ignoreFailure for 1, a static
 * field read for 2.
 */
package androidx.camera.core.processing;

import android.util.Log;

import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;

import camera2.CameraControlCore;

public final class SimpleActionRunnable implements Runnable {
    public final int opcode;

    public SimpleActionRunnable(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        switch (opcode) {
            case 0:
                DefaultSurfaceProcessor.ignoreFailure();
                return;
            case 1:
                DualSurfaceProcessor.ignoreFailure();
                return;
            case 2: {
                // Only reads the static field.
                int value = CameraControlCore.defaultValue;
                return;
            }
            // Every other opcode, including negative ones, only writes this debug log line.
            default:
                Log.d("Camera2CapturePipeline", "enableExternalFlashAeMode disabled");
                return;
        }
    }
}
