package com.ixrevan.sns.internal.features.presentation.prooface.session

import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select

internal suspend fun <T> awaitFirst(
    awaitA: suspend () -> T,
    awaitB: suspend () -> T,
): T = awaitWhicheverFirst(awaitA, awaitB)

/**
 * Starts both blocks and returns the result of whichever finishes first.
 */
internal suspend fun <T> awaitWhicheverFirst(
    awaitA: suspend () -> T,
    awaitB: suspend () -> T,
): T = coroutineScope {
    val a = async {
        awaitA()
    }
    val b = async {
        awaitB()
    }
    // If both are already complete, the first listed clause wins. If either block throws, the
    // scope fails and cancels the other.
    val result = select {
        a.onAwait { it }
        b.onAwait { it }
    }
    // The block that has not finished yet is no longer needed
    coroutineContext.cancelChildren()
    result
}
