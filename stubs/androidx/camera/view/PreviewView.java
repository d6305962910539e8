// Stand-in for CameraX's androidx.camera.view.PreviewView (camera-view), which no registry here serves:
// the view that shows the frames of the camera controller set on it.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class PreviewView extends FrameLayout {
    private LifecycleCameraController controller;

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // STREAMING while the bound controller set on it gives frames.
    public enum StreamState { IDLE, STREAMING }

    final MutableLiveData<StreamState> streamState = new MutableLiveData<>(StreamState.IDLE);

    public LiveData<StreamState> getPreviewStreamState() {
        return streamState;
    }

    public void setController(LifecycleCameraController controller) {
        this.controller = controller;
        if (controller != null) controller.previewView = this;
    }

    public LifecycleCameraController getController() {
        return controller;
    }
}
