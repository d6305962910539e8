// Stand-in for CameraX's Recorder.RecordingRecord (camera-video, not served): the recording's event listener.
package video;

import androidx.core.util.Consumer;

public class RecordingRecord {
    public final Consumer<VideoRecordEvent> eventListener;

    public RecordingRecord(Consumer<VideoRecordEvent> listener) {
        this.eventListener = listener;
    }
}
