// Stand-in for CameraX's BufferedAudioStream release task (camera-video, not served), under the machine name the
// app gave it: kind 3 releases the wrapped stream.
package h0;

import audio.BufferedAudioStream;

public class l_2 implements Runnable {
    private final BufferedAudioStream stream;
    private final int kind;

    public l_2(BufferedAudioStream stream, int kind) {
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
