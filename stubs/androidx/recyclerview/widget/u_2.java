// Stand-in for CameraX's Recorder surface-request handler (camera-video, not served), under the machine name the
// app gave it: g is the recorder.
package androidx.recyclerview.widget;

import video.VideoRecorder;

public class u_2 {
    public final VideoRecorder g;

    public u_2(VideoRecorder recorder) {
        this.g = recorder;
    }
}
