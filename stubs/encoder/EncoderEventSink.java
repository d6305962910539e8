// Stand-in for CameraX's EncoderCallback (camera-video, not served): receives an encoder's events.
package encoder;

public interface EncoderEventSink {
    void dispatch(Object event);
}
