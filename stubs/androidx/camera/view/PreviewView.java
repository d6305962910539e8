// Stand-in for CameraX's androidx.camera.view.PreviewView (camera-view), which no registry here serves:
// the view that shows the frames of the camera controller set on it.
package androidx.camera.view;

import android.content.Context;
import android.widget.FrameLayout;

public final class PreviewView extends FrameLayout {
    private LifecycleCameraController controller;

    public PreviewView(Context context) {
        super(context);
    }

    public void setController(LifecycleCameraController controller) {
        this.controller = controller;
    }

    public LifecycleCameraController getController() {
        return controller;
    }
}
