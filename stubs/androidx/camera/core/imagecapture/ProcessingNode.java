// Stand-in for CameraX's ProcessingNode (camera-core), which no registry here serves: it takes the captured
// images, and the postview images, of the requests not aborted.
package androidx.camera.core.imagecapture;

import androidx.camera.core.ImageProxy;

import java.util.ArrayList;
import java.util.List;

public class ProcessingNode {
    public final List<InputPacket> processed = new ArrayList<>();
    public final List<InputPacket> postviews = new ArrayList<>();

    // The image of an aborted request is closed unprocessed.
    static void processInputPacket(ProcessingNode node, InputPacket packet) {
        if (packet.request.aborted) {
            packet.image.close();
        } else {
            node.processed.add(packet);
        }
    }

    static void processPostviewInputPacket(ProcessingNode node, InputPacket packet) {
        if (packet.request.aborted) {
            packet.image.close();
        } else {
            node.postviews.add(packet);
        }
    }

    public static final class InputPacket {
        final ProcessingRequest request;
        final ImageProxy image;

        public InputPacket(ProcessingRequest request, ImageProxy image) {
            this.request = request;
            this.image = image;
        }
    }
}
