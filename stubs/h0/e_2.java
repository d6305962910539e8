// Stand-in for CameraX's AudioSourceAccessException (camera-video, not served), under the machine name the app gave
// it: the audio source could not be reached.
package h0;

public class e_2 extends Exception {
}
