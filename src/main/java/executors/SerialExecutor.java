package executors;

import androidx.camera.core.impl.utils.a_2;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

// AppCompat's serial executor (package-private in appcompat): runs its tasks one at a time on the wrapped executor.
public final class SerialExecutor implements Executor {
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(new a_2(this, task, 16));
        if (active == null) {
            scheduleNext();
        }
    }

    // Hands the next task to the executor; each task calls it when it ends.
    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
