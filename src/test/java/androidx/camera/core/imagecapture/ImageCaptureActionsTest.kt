/*
 * Runs single-action runnables and consumers of the image capture pipeline by their numeric kind,
 * then checks the state each one leaves behind. The tests cover the order in which
 * TakePictureManager starts requests, how CaptureNode routes capture errors, and how
 * ProcessingNode drops input for aborted requests.
 */
package androidx.camera.core.imagecapture

import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ImageCaptureActionsTest {

    @Test
    fun nextRequestWaitsForTheCapturingOne() {
        val manager = TakePictureManager()
        val started = mutableListOf<Int>()
        manager.newRequests.add { started += 1 }
        manager.newRequests.add { started += 2 }

        // Kind 1 starts the first queued request, and a second kind 1 run starts nothing while
        // that request is still capturing. Only after kind 0 runs does the next request start.
        TakePictureManagerRunnable(manager, 1).run()
        TakePictureManagerRunnable(manager, 1).run()
        assertEquals(listOf(1), started)
        TakePictureManagerRunnable(manager, 0).run()
        assertEquals(listOf(1, 2), started)
    }

    @Test
    fun captureErrorReachesOnlyItsRequest() {
        val node = CaptureNode()
        val request = ProcessingRequest(7)
        CaptureNodeConsumer(node, 1).accept(request)
        assertSame(request, node.currentRequest)
        assertSame(request, node.readerRequest)

        // An error tagged with request id 8 must leave request 7 untouched; only the error
        // carrying id 7 is recorded on it.
        CaptureNodeConsumer(node, 2).accept(TakePictureManager.CaptureError(8, ImageCaptureException(0, "other", null)))
        assertNull(request.failure)
        val error = ImageCaptureException(0, "failed", null)
        CaptureNodeConsumer(node, 2).accept(TakePictureManager.CaptureError(7, error))
        assertSame(error, request.failure)
    }

    @Test
    fun inputPacketsOfAbortedRequestsAreClosed() {
        val node = ProcessingNode()
        val image = FakeImage()
        val packet = ProcessingNode.InputPacket(ProcessingRequest(1), image)
        ProcessingNodeConsumer(node, 0).accept(packet)
        ProcessingNodeConsumer(node, 1).accept(packet)
        assertEquals(listOf(packet), node.processed)
        assertEquals(listOf(packet), node.postviews)

        // The packet of an aborted request is not processed. Its image is closed instead, so the
        // processed list stays at one entry.
        ProcessingNodeConsumer(node, 0).accept(ProcessingNode.InputPacket(ProcessingRequest(2).apply { aborted = true }, image))
        assertTrue(image.closed)
        assertEquals(1, node.processed.size)
    }

    private class FakeImage : ImageProxy {
        var closed = false
        override fun getWidth() = 1
        override fun getHeight() = 1
        override fun getPlanes() = emptyArray<ImageProxy.PlaneProxy>()
        override fun close() {
            closed = true
        }
    }
}
