// Stand-in for CameraX Recorder's callbacks (camera-video, not served), one class for several, chosen by a:
// 25 = the outcome of configuring an encoder session (b: the surface-request handler, c: the session).
package handlers;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.recyclerview.widget.u_2;

import encoder.EncoderCore;
import video.EncoderSession;
import video.VideoRecorder;

public class TaggedHandler implements FutureCallback<Object> {
    public final int a;
    public final Object b;
    public final Object c;

    public TaggedHandler(int kind, Object b, Object c) {
        this.a = kind;
        this.b = b;
        this.c = c;
    }

    /** 25: the configured encoder becomes the recorder's while its session is still the current one. */
    @Override
    public void onSuccess(Object result) {
        if (a == 25) {
            VideoRecorder recorder = ((u_2) b).g;
            if (recorder.encoderSession == (EncoderSession) c) {
                recorder.videoEncoder = (EncoderCore) result;
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (a == 25) {
            Logger.w("Recorder", "VideoEncoder Setup error: " + t);
        }
    }
}
