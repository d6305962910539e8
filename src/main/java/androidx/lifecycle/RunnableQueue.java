package androidx.lifecycle;

import java.util.Queue;

// Lifecycle's dispatch queue (internal to lifecycle-runtime): the runnables waiting to run, run in order.
public final class RunnableQueue {
    public final Queue<Runnable> runnables;

    public RunnableQueue(Queue<Runnable> queue) {
        this.runnables = queue;
    }

    public void drainQueue() {
        Runnable next;
        while ((next = runnables.poll()) != null) {
            next.run();
        }
    }
}
