// Stand-in for CameraX's camera2 RequestMonitor.RequestListener (camera-camera2, not served): one monitored request.
package camera2;

public class MonitoredRequest {
}
