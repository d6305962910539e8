// Stand-in for CameraX's AudioStreamImpl (camera-video, not served): an AudioRecord-backed stream, its callback and
// the recording callback registered on the AudioRecord.
package audio;

import android.media.AudioRecord;

import androidx.core.util.Preconditions;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import callbacks.TaggedCallback;

public class AudioStreamImpl {
    public final AudioRecord audioRecord;
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final AtomicBoolean released = new AtomicBoolean(false);
    public TaggedCallback callback;
    public Executor callbackExecutor;
    public RecordingCallbackAdapter recordingCallback;

    public AudioStreamImpl(AudioRecord audioRecord) {
        this.audioRecord = audioRecord;
    }

    public void checkNotReleased() {
        Preconditions.checkState(!released.get(), "AudioStream has been released.");
    }
}
