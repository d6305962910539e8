/*
 * Walks one DataKeeper through sharing, caching, failure and clearing, counting calls to its
 * loader. The loader waits 20 ms, throws on input bad and otherwise returns input, then <, then
 * the old value.
 */
package com.ixrevan.sns.internal.features.data.repository.dynamic

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class DataKeeperTest {

    @Test
    fun keepsOneUpdateAtATimeAndTheLastValueBesideAFailure() = runBlocking {
        val error = IllegalStateException("offline")
        var calls = 0
        val keeper = DataKeeper<String?, String>(this, EmptyCoroutineContext, { input, old ->
            calls++
            delay(20)
            if (input == "bad") throw error
            "$input<$old"
        }, "Test")
        // two callers while one update runs share it
        val first = async { keeper.getOrThrow(force = true, input = "en") }
        // Started while the first update is still in its 20 ms delay, so it receives the en result
        // and de is never loaded.
        val second = async { keeper.getOrThrow(force = true, input = "de") }
        assertEquals(listOf("en<null", "en<null"), listOf(first.await(), second.await()))
        assertEquals(1, calls)
        // cached unless forced; a forced update sees the old value
        assertEquals("en<null", keeper.getOrThrow(force = false, input = "fr"))
        // The forced fr update puts the old value en<null on the right, giving fr<en<null.
        assertEquals("fr<en<null", keeper.getOrThrow(force = true, input = "fr"))
        assertEquals(2, calls)
        // a failure keeps the last value beside the error
        assertEquals(DataState.Failure("fr<en<null", error), keeper.getAsResult(force = true, input = "bad"))
        assertEquals("fr<en<null", keeper.getOrThrow(force = false))
        // getOrThrow rethrows the same error instance.
        assertSame(error, runCatching { keeper.getOrThrow(force = true, input = "bad") }.exceptionOrNull())
        // refreshIfEmpty only refreshes after clear
        keeper.refreshIfEmpty()
        // The four calls are en, fr and two bad; refreshIfEmpty added none because the state is
        // not empty.
        assertEquals(4, calls)
        keeper.clear()
        assertTrue(keeper.state.value is DataState.Empty)
        keeper.refreshIfEmpty()
        // After clear the old value is gone and refreshIfEmpty loads with a null input, giving
        // null<null.
        assertEquals(DataState.Success("null<null"), keeper.state.value)
        assertEquals(5, calls)
    }
}
