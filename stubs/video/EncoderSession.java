// Stand-in for CameraX's VideoEncoderSession (camera-video, not served): one video encoder set up for one surface
// request. States are stored as ordinal + 1.
package video;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;

import java.util.concurrent.Executor;

import encoder.EncoderCore;
import futures.CompleterFuture;
import futures.FutureCompleter;
import media.EncoderProfileSet;

public class EncoderSession {
    /**
     * Values match the names in SessionStates, so 3 is PENDING_RELEASE there; this stub has no
     * constant for it, unlike CameraX's session states.
     */
    public static final int NOT_INITIALIZED = 1;
    public static final int INITIALIZING = 2;
    public static final int READY = 4;
    public static final int RELEASED = 5;

    public int state = NOT_INITIALIZED;
    public SurfaceRequest surfaceRequest;
    public EncoderCore encoder;
    public final EncoderFactory encoderFactory;
    public final Executor callbackExecutor;
    public final Executor executor;
    public FutureCompleter releasedCompleter;
    public CompleterFuture releasedFuture;
    public FutureCompleter readyToReleaseCompleter;
    public CompleterFuture readyToReleaseFuture;

    public EncoderSession(EncoderFactory encoderFactory, Executor sequentialExecutor, Executor executor) {
        this.encoderFactory = encoderFactory;
        this.callbackExecutor = sequentialExecutor;
        this.executor = executor;
    }

    public interface EncoderFactory {
        EncoderCore create(MediaSettings settings, Timebase timebase, EncoderProfileSet profiles) throws Exception;
    }
}
