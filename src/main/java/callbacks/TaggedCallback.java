package callbacks;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.utils.futures.FutureCallback;

import video.EncoderSession;

/**
 * One class for several callbacks, chosen by tag; payload is what the callback works on: the context of the
 * emoji font init task, 12 = an encoder session's own configure callback (a failure releases the session), or an
 * audio stream's callback.
 */
public final class TaggedCallback implements FutureCallback<Object> {
    public final int tag;
    public final Object payload;

    public TaggedCallback(int tag, Object payload) {
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public void onSuccess(Object result) {
        // 12: a configured session needs nothing more here; the recorder takes the encoder.
    }

    @Override
    public void onFailure(Throwable t) {
        if (tag == 12) {
            Logger.w("VideoEncoderSession", "VideoEncoder configuration failed: " + t);
            ((EncoderSession) payload).state = EncoderSession.RELEASED;
        }
    }
}
