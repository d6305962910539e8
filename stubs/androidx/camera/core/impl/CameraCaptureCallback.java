// Stand-in for CameraX's androidx.camera.core.impl.CameraCaptureCallback (camera-core, not served): a callback on
// the captures of a session; subclasses override what they listen for.
package androidx.camera.core.impl;

public abstract class CameraCaptureCallback {
}
