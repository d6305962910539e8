package androidx.camera.core.imagecapture;

// Forwards an accepted value to the CaptureNode handler selected by opcode.
public final class CaptureNodeConsumer implements androidx.core.util.Consumer {
    public final int opcode;
    public final CaptureNode node;

    public CaptureNodeConsumer(CaptureNode captureNode, int opcode) {
        this.opcode = opcode;
        this.node = captureNode;
    }

    @Override
    public final void accept(Object obj) {
        // Each instance is bound to one handler. Any opcode other than 0 or 1 treats the value
        // as a capture error.
        switch (this.opcode) {
            case 0:
                this.node.onRequestAvailable((ProcessingRequest) obj);
                return;
            case 1:
                CaptureNode.sendRequestToBothReaders(this.node, (ProcessingRequest) obj);
                return;
            default:
                this.node.sendCaptureError((TakePictureManager.CaptureError) obj);
                return;
        }
    }
}
