/*
 * Runs surface actions and simple camera actions by opcode, then checks their effects on use
 * counts, on the provider and on the log.
 */
package androidx.camera.core.processing

import android.util.Log
import androidx.camera.core.impl.DeferrableSurface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ProcessingActionsTest {

    @Test
    fun surfaceActionsCloseReleaseAndDropTheProvider() {
        val provider = DeferrableSurface().apply { useCount = 1 }
        val surface = SurfaceEdge.SettableSurface().apply { useCount = 2; this.provider = provider }

        // Opcode 1 drops one use from the surface. Opcode 2 releases the provider's use and clears
        // the provider. Opcode 0 closes the surface.
        SurfaceActionRunnable(surface, 1).run()
        assertEquals(1, surface.useCount)
        SurfaceActionRunnable(surface, 2).run()
        assertEquals(0, provider.useCount)
        assertNull(surface.provider)
        SurfaceActionRunnable(surface, 0).run()
        assertTrue(surface.closed)
    }

    @Test
    fun simpleActionsLogOnlyForUnknownOpcodes() {
        ShadowLog.clear()
        // Of opcodes 0 to 3 and -1, exactly two log the flash message at debug level; the test
        // does not fix which two.
        listOf(0, 1, 2, 3, -1).forEach { SimpleActionRunnable(it).run() }

        val lines = ShadowLog.getLogsForTag("Camera2CapturePipeline")
        assertEquals(listOf(Log.DEBUG, Log.DEBUG), lines.map { it.type })
        assertTrue(lines.all { it.msg == "enableExternalFlashAeMode disabled" })
    }
}
