// Stand-in for a CameraX encoder task (camera-video, not served): delivers event number `event` to the sink.
package encoder;

public class EncoderTask implements Runnable {
    private final EncoderEventSink sink;
    private final int event;

    public EncoderTask(EncoderEventSink sink, int event) {
        this.sink = sink;
        this.event = event;
    }

    @Override
    public void run() {
        sink.dispatch(event);
    }
}
