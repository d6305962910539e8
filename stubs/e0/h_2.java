// Stand-in for CameraX's Recorder.RecordingRecord (camera-video, not served), under the machine name the app gave
// it: the recording's event listener (j).
package e0;

import androidx.core.util.Consumer;

public class h_2 {
    public final Consumer<c1_2> j;

    public h_2(Consumer<c1_2> listener) {
        this.j = listener;
    }
}
