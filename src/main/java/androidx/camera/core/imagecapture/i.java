package androidx.camera.core.imagecapture;

// Runs the TakePictureManager action selected by a.
public final class i implements Runnable {
    public final int a;
    public final TakePictureManager b;

    public i(TakePictureManager takePictureManager, int i) {
        this.a = i;
        this.b = takePictureManager;
    }

    @Override
    public final void run() {
        // Selector 0 runs the static TakePictureManager.finishCapturingRequest, and any other
        // selector issues the next request.
        switch (this.a) {
            case 0:
                TakePictureManager.finishCapturingRequest(this.b);
                return;
            default:
                this.b.issueNextRequest();
                return;
        }
    }
}
