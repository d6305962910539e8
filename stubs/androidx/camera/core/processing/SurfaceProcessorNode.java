// Stand-in for CameraX's androidx.camera.core.processing.SurfaceProcessorNode (camera-core, not served): sends an
// output surface again when its output edge asks for it.
package androidx.camera.core.processing;

import java.util.Map;
import java.util.function.BiConsumer;

public class SurfaceProcessorNode {
    /** The processor side: takes the input edge and an (output config, output edge) pair to make a surface output of. */
    public final BiConsumer<SurfaceEdge, Map.Entry<?, SurfaceEdge>> surfaceProcessor;

    public SurfaceProcessorNode(BiConsumer<SurfaceEdge, Map.Entry<?, SurfaceEdge>> surfaceProcessor) {
        this.surfaceProcessor = surfaceProcessor;
    }

    /** An invalidated output edge: its surface output is created and sent to the processor again. */
    public static void sendSurfaceOutput(SurfaceProcessorNode node, SurfaceEdge input, Map.Entry<?, SurfaceEdge> output) {
        node.surfaceProcessor.accept(input, output);
    }
}
