package capture;

import java.util.concurrent.Executor;

/** Stand-in for CameraX camera2's exposure control: the executor its work runs on and the compensation index set. */
public class ExposureController {
    public final Executor executor;
    public int index;

    public ExposureController(Executor executor) {
        this.executor = executor;
    }
}
