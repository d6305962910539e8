package androidx.camera.core.imagecapture;

// Forwards an accepted input packet to the ProcessingNode handler selected by a.
public final class g_2 implements androidx.core.util.Consumer {
    public final int a;
    public final ProcessingNode b;

    public g_2(ProcessingNode processingNode, int i) {
        this.a = i;
        this.b = processingNode;
    }

    @Override
    public final void accept(Object obj) {
        // Selector 0 goes to ProcessingNode.processInputPacket and every other selector goes to
        // ProcessingNode.processPostviewInputPacket, so the value must be an InputPacket either
        // way.
        switch (this.a) {
            case 0:
                ProcessingNode.processInputPacket(this.b, (ProcessingNode.InputPacket) obj);
                return;
            default:
                ProcessingNode.processPostviewInputPacket(this.b, (ProcessingNode.InputPacket) obj);
                return;
        }
    }
}
