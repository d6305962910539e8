// Stand-in for CameraX's androidx.camera.core.CameraInfo (camera-core), which no registry here serves:
// what an opened camera tells about itself; here only its exposure.
package androidx.camera.core;

public interface CameraInfo {
    ExposureState getExposureState();
}
