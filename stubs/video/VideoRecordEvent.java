// Stand-in for CameraX's VideoRecordEvent (camera-video, not served): an event of a recording, told to the
// recording's listener.
package video;

public class VideoRecordEvent {
}
