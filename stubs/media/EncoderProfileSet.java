// Stand-in for CameraX's VideoValidatedEncoderProfilesProxy (camera-video, not served): the device's encoder
// profiles, passed on as a whole.
package media;

public class EncoderProfileSet {
}
