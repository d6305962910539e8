// Stand-in for CameraX's AudioSourceAccessException (camera-video, not served): the audio source could not be
// reached.
package audio;

public class AudioSourceAccessException extends Exception {
}
