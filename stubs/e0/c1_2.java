// Stand-in for CameraX's VideoRecordEvent (camera-video, not served), under the machine name the app gave it: an
// event of a recording, told to the recording's listener.
package e0;

public class c1_2 {
}
