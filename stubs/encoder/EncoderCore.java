// Stand-in for CameraX's EncoderImpl (camera-video, not served): a MediaCodec encoder and its state, stored as
// ordinal + 1.
package encoder;

import android.media.MediaCodec;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

public class EncoderCore {
    public static final int CONFIGURED = 1;
    public static final int STARTED = 2;
    public static final int PAUSED = 3;
    public static final int PENDING_RELEASE = 7;
    public static final int ERROR = 8;
    public static final int RELEASED = 9;

    public final String tag;
    public final MediaCodec codec;
    public int state = CONFIGURED;
    public EncoderInput input;
    public boolean flushDisabled;
    public boolean codecFlushed;
    // Input buffer requests waiting for a buffer, and the input buffers handed out.
    public final Deque<CallbackToFutureAdapter.Completer<Object>> acquisitionQueue = new ArrayDeque<>();
    public final Set<Object> inputBuffers = new HashSet<>();

    public EncoderCore(String tag, MediaCodec codec) {
        this.tag = tag;
        this.codec = codec;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void start() {
        setState(STARTED);
    }

    public void pause() {
        setState(PAUSED);
    }

    /** Puts the codec back to its uninitialized state. */
    public void reset() {
        codec.reset();
    }

    public void releaseInternal() {
        codec.release();
        setState(RELEASED);
    }
}
