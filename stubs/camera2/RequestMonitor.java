// Stand-in for CameraX's camera2 RequestMonitor (camera-camera2, not served): the futures of the requests still
// running.
package camera2;

import java.util.ArrayList;
import java.util.List;

public class RequestMonitor {
    public final List<Object> requestTasks = new ArrayList<>();
}
