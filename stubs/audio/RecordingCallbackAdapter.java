// Stand-in for CameraX's AudioStreamImpl recording callback (camera-video, not served): the AudioRecord's
// recording-configuration callback of a stream.
package audio;

import android.media.AudioManager;

public class RecordingCallbackAdapter extends AudioManager.AudioRecordingCallback {
    public final AudioStreamImpl stream;

    public RecordingCallbackAdapter(AudioStreamImpl stream) {
        this.stream = stream;
    }
}
