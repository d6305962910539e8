// Stand-in for CameraX's VideoEncoderSession configuration (camera-video, not served): creates the session's
// encoder and completes with it; a failing factory fails the future.
package video;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;

import encoder.EncoderCore;
import futures.FutureCompleter;
import futures.FutureResolver;
import media.EncoderProfileSet;

/**
 * Goes READY once the encoder exists, using the request only as a label; CameraX gives it the
 * encoder's input surface.
 */
public class ConfigureResolver implements FutureResolver {
    private final EncoderSession session;
    private final SurfaceRequest surfaceRequest;
    private final Timebase timebase;
    private final EncoderProfileSet profiles;
    private final MediaSettings settings;

    public ConfigureResolver(EncoderSession session, SurfaceRequest surfaceRequest, Timebase timebase,
            EncoderProfileSet profiles, MediaSettings settings) {
        this.session = session;
        this.surfaceRequest = surfaceRequest;
        this.timebase = timebase;
        this.profiles = profiles;
        this.settings = settings;
    }

    @Override
    public Object attachCompleter(FutureCompleter completer) throws Exception {
        EncoderCore encoder = session.encoderFactory.create(settings, timebase, profiles);
        session.encoder = encoder;
        session.state = EncoderSession.READY;
        completer.set(encoder);
        return "ConfigureEncoderFuture " + surfaceRequest;
    }
}
