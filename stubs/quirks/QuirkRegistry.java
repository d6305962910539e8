// Stand-in for CameraX's DeviceQuirks (camera-video, not served): the quirks of this device by class.
package quirks;

import java.util.HashMap;
import java.util.Map;

public final class QuirkRegistry {
    public static final Map<Class<?>, Object> quirks = new HashMap<>();

    private QuirkRegistry() {
    }
}
