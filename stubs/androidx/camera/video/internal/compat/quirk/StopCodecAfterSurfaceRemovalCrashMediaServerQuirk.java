// Stand-in for CameraX's quirk of the same name (camera-video, not served): on devices that have it, a surface
// encoder's codec must be stopped, not flushed.
package androidx.camera.video.internal.compat.quirk;

public final class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
}
