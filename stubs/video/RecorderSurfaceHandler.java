// Stand-in for CameraX's Recorder surface-request handler (camera-video, not served): it holds the recorder.
package video;

public class RecorderSurfaceHandler {
    public final VideoRecorder recorder;

    public RecorderSurfaceHandler(VideoRecorder recorder) {
        this.recorder = recorder;
    }
}
