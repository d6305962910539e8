// Stand-in for CameraX's androidx.camera.core.processing.SurfaceEdge (camera-core, not served): its settable surface,
// which takes a use of the surface that provides it.
package androidx.camera.core.processing;

import androidx.camera.core.impl.DeferrableSurface;

public class SurfaceEdge {
    public static class SettableSurface extends DeferrableSurface {
        public DeferrableSurface provider;

        /** Lets go of the provider and of the use taken on it. */
        static void releaseProvider(SettableSurface surface) {
            if (surface.provider != null) {
                surface.provider.decrementUseCount();
                surface.provider = null;
            }
        }
    }
}
