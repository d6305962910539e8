// Stand-in for CameraX's camera2 RequestMonitor (camera-camera2, not served), under the machine name the app gave
// it: b holds the futures of the requests still running.
package com.google.android.material.bottomsheet;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public final List<Object> b = new ArrayList<>();
}
