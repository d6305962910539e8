package androidx.lifecycle;

import java.util.Queue;

// Lifecycle's dispatch queue (internal to lifecycle-runtime): the runnables waiting to run, run in order.
public final class h_2 {
    public final Queue<Runnable> d;

    public h_2(Queue<Runnable> queue) {
        this.d = queue;
    }

    public void a() {
        Runnable next;
        while ((next = d.poll()) != null) {
            next.run();
        }
    }
}
