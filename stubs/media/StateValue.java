// Stand-in for CameraX's BufferProvider.State (camera-video, not served): whether an encoder input takes buffers.
package media;

public enum StateValue {
    ACTIVE,
    INACTIVE
}
