package tasks;

import capture.ExposureController;

import futures.FutureCompleter;

/** Stand-in for CameraX camera2 work chosen by kind (5: the exposure compensation index is set and the completer told). */
public final class DispatchTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int value;
    public final int kind;

    public DispatchTask(Object target, Object argument, int value, int kind) {
        this.target = target;
        this.argument = argument;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 5:
                ((ExposureController) this.target).index = this.value;
                ((FutureCompleter) this.argument).set(this.value);
                return;
        }
    }
}
