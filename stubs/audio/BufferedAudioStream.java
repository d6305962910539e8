// Stand-in for CameraX's BufferedAudioStream (camera-video, not served): the buffering wrapper of a stream.
package audio;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class BufferedAudioStream {
    public final AudioStreamImpl stream;
    public final AtomicBoolean released = new AtomicBoolean(false);
    public Executor executor;

    public BufferedAudioStream(AudioStreamImpl stream) {
        this.stream = stream;
    }
}
