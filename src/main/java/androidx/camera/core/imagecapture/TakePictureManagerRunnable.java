package androidx.camera.core.imagecapture;

// Runs the TakePictureManager action selected by opcode.
public final class TakePictureManagerRunnable implements Runnable {
    public final int opcode;
    public final TakePictureManager manager;

    public TakePictureManagerRunnable(TakePictureManager takePictureManager, int opcode) {
        this.opcode = opcode;
        this.manager = takePictureManager;
    }

    @Override
    public final void run() {
        // Opcode 0 runs the static TakePictureManager.finishCapturingRequest, and any other
        // opcode issues the next request.
        switch (this.opcode) {
            case 0:
                TakePictureManager.finishCapturingRequest(this.manager);
                return;
            default:
                this.manager.issueNextRequest();
                return;
        }
    }
}
