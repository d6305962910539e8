// Stand-in for CameraX's androidx.camera.core.impl.utils.Threads (camera-core, not served).
package androidx.camera.core.impl.utils;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public final class Threads {
    private Threads() {
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /** The body runOnMainSync posts: runs the task, then frees the waiting caller even if the task throws. */
    public static void runThenCountDown(Runnable runnable, CountDownLatch latch) {
        try {
            runnable.run();
        } finally {
            latch.countDown();
        }
    }
}
