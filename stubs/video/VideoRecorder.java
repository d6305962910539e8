// Stand-in for CameraX's Recorder (camera-video, not served): the surface requests it is given and the encoder
// session it sets up for them.
package video;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.processing.TaskDispatcher;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import encoder.EncoderCore;
import media.EncoderProfileSet;

public class VideoRecorder {
    public SurfaceRequest latestSurfaceRequest;
    public Timebase latestTimebase;
    public EncoderSession encoderSession;
    public EncoderCore videoEncoder;
    public double audioAmplitude;
    public final EncoderSession.EncoderFactory encoderFactory;
    public final Executor sequentialExecutor;
    public final Executor executor;
    public final AtomicReference<MediaSettings> mediaSpecSource;
    public final EncoderProfileSet encoderProfiles;

    public VideoRecorder(EncoderSession.EncoderFactory encoderFactory, Executor sequentialExecutor, Executor executor,
            MediaSettings mediaSettings, EncoderProfileSet encoderProfiles) {
        this.encoderFactory = encoderFactory;
        this.sequentialExecutor = sequentialExecutor;
        this.executor = executor;
        this.mediaSpecSource = new AtomicReference<>(mediaSettings);
        this.encoderProfiles = encoderProfiles;
        this.encoderSession = new EncoderSession(encoderFactory, sequentialExecutor, executor);
    }

    public static <T> T currentValue(AtomicReference<T> source) {
        return source.get();
    }

    /** Sets up an encoder session for the request (runs on the sequential executor, as its caller does). */
    public void configureSurface(SurfaceRequest request, Timebase timebase, boolean forceReconfigure) {
        new TaskDispatcher(new RecorderSurfaceHandler(this), request, timebase, 10).run();
    }
}
