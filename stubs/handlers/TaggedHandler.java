// Stand-in for CameraX Recorder's callbacks (camera-video, not served), one class for several, chosen by kind:
// 25 = the outcome of configuring an encoder session (target: the surface-request handler, argument: the session).
package handlers;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.utils.futures.FutureCallback;

import encoder.EncoderCore;
import video.EncoderSession;
import video.RecorderSurfaceHandler;
import video.VideoRecorder;

public class TaggedHandler implements FutureCallback<Object> {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaggedHandler(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /** 25: the configured encoder becomes the recorder's while its session is still the current one. */
    @Override
    public void onSuccess(Object result) {
        if (kind == 25) {
            VideoRecorder recorder = ((RecorderSurfaceHandler) target).recorder;
            if (recorder.encoderSession == (EncoderSession) argument) {
                recorder.videoEncoder = (EncoderCore) result;
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (kind == 25) {
            Logger.w("Recorder", "VideoEncoder Setup error: " + t);
        }
    }
}
