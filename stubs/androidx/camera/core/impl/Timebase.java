// Stand-in for CameraX's androidx.camera.core.impl.Timebase (camera-core, not served): the clock of frame times.
package androidx.camera.core.impl;

public enum Timebase {
    UPTIME,
    REALTIME
}
