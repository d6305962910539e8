// Stand-in for CameraX's EncoderImpl.ByteBufferInput (camera-video, not served): its state observers and state.
package encoder;

import androidx.camera.core.impl.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import media.StateValue;

public class ObserverRegistry {
    public final Map<Observable.Observer, Executor> observers = new HashMap<>();
    public StateValue state = StateValue.INACTIVE;
}
