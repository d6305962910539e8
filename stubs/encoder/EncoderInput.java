// Stand-in for CameraX's EncoderImpl input (camera-video, not served): the encoder it feeds.
package encoder;

public class EncoderInput {
    public final EncoderCore encoder;

    public EncoderInput(EncoderCore encoder) {
        this.encoder = encoder;
    }
}
