package androidx.camera.core.imagecapture;

// Forwards an accepted input packet to the ProcessingNode handler selected by opcode.
public final class ProcessingNodeConsumer implements androidx.core.util.Consumer {
    public final int opcode;
    public final ProcessingNode node;

    public ProcessingNodeConsumer(ProcessingNode processingNode, int opcode) {
        this.opcode = opcode;
        this.node = processingNode;
    }

    @Override
    public final void accept(Object obj) {
        // Opcode 0 goes to ProcessingNode.processInputPacket and every other opcode goes to
        // ProcessingNode.processPostviewInputPacket, so the value must be an InputPacket either
        // way.
        switch (this.opcode) {
            case 0:
                ProcessingNode.processInputPacket(this.node, (ProcessingNode.InputPacket) obj);
                return;
            default:
                ProcessingNode.processPostviewInputPacket(this.node, (ProcessingNode.InputPacket) obj);
                return;
        }
    }
}
