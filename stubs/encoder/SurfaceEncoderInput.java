// Stand-in for CameraX's EncoderImpl.SurfaceInput (camera-video, not served): an input that feeds through a surface.
package encoder;

public class SurfaceEncoderInput extends EncoderInput {
    public SurfaceEncoderInput(EncoderCore encoder) {
        super(encoder);
    }
}
