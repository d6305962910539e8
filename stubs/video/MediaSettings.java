// Stand-in for CameraX's MediaSpec (camera-video, not served): the recording's media settings, passed on as a whole.
package video;

public class MediaSettings {
}
