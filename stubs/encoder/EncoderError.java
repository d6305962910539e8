// Stand-in for CameraX's EncodeException (camera-video, not served): an encoder failure and its cause.
package encoder;

public class EncoderError extends Exception {
    public EncoderError(String message, Throwable cause) {
        super(message, cause);
    }
}
