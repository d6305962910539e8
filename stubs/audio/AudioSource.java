// Stand-in for CameraX's AudioSource (camera-video, not served): its state (stored as ordinal + 1) and callback.
package audio;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import encoder.ObserverRegistry;
import handlers.TaggedHandler;

public class AudioSource {
    public static final int CONFIGURED = 1;
    public static final int STARTED = 2;
    public static final int RELEASED = 3;

    public int state = CONFIGURED;
    public Executor callbackExecutor;
    public TaggedHandler callback;
    // The encoder input the audio goes to.
    public ObserverRegistry bufferProvider;
    public final AtomicBoolean silentStreamReleased = new AtomicBoolean(false);
    public BufferedAudioStream stream;
    public boolean sendingAudio;
    public double amplitude;

    public void resetBufferProvider(ObserverRegistry provider) {
        bufferProvider = provider;
    }

    public void stopSendingAudio() {
        sendingAudio = false;
    }

    public void setState(int state) {
        this.state = state;
    }
}
