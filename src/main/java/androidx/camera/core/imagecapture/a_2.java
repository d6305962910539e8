package androidx.camera.core.imagecapture;

// Forwards an accepted value to the CaptureNode handler selected by a.
public final class a_2 implements androidx.core.util.Consumer {
    public final int a;
    public final CaptureNode b;

    public a_2(CaptureNode captureNode, int i) {
        this.a = i;
        this.b = captureNode;
    }

    @Override
    public final void accept(Object obj) {
        // Each instance is bound to one handler. Any selector other than 0 or 1 treats the value
        // as a capture error.
        switch (this.a) {
            case 0:
                this.b.onRequestAvailable((ProcessingRequest) obj);
                return;
            case 1:
                CaptureNode.sendRequestToBothReaders(this.b, (ProcessingRequest) obj);
                return;
            default:
                this.b.sendCaptureError((TakePictureManager.CaptureError) obj);
                return;
        }
    }
}
