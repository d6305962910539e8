// Stand-in for CameraX's BufferedAudioStream release task (camera-video, not served): kind 3 releases the wrapped
// stream.
package audio;

public class StreamReleaseTask implements Runnable {
    private final BufferedAudioStream stream;
    private final int kind;

    public StreamReleaseTask(BufferedAudioStream stream, int kind) {
        this.stream = stream;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            stream.stream.released.set(true);
        }
    }
}
