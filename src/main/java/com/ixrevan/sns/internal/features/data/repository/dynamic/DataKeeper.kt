/*
 * Holds one value in a StateFlow of DataState and recomputes it by launching a suspend transform
 * on the given scope and context. refresh starts at most one update job under a mutex and then
 * waits for it. getOrThrow, getAsResult and refreshIfEmpty return the held value when present and
 * otherwise go through refresh. update and clear set the state directly, without the mutex or the
 * job.
 */
package com.ixrevan.sns.internal.features.data.repository.dynamic

import com.ixrevan.sns.internal.log.AppLogger as Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

internal class DataKeeper<Input, Value : Any>(
    private val scope: CoroutineScope,
    private val context: CoroutineContext,
    private val transform: suspend (Input, Value?) -> Value,
    private val tag: String,
) {

    private val mutex = Mutex()

    private var updateJob: Job? = null

    private val mutableState = MutableStateFlow<DataState<Value>>(DataState.Empty())
    val state: StateFlow<DataState<Value>> = mutableState

    suspend fun refresh(input: Input? = null) = mutex.withLock {
        // wrap with mutex to prevent update by 2+ independent threads
        if (!(updateJob?.isActive ?: false) && (updateJob?.isCompleted ?: true)) {
            Logger.d(tag, "DataKeeper $tag Updating ...")
            @Suppress("UNCHECKED_CAST")
            updateJob = launchUpdate(input as Input)
        } else {
            Logger.d(tag, "DataKeeper $tag refresh: waiting for existing update job to finish")
        }
    }.also {
        // Joining happens after the lock is released, so concurrent callers can each pass the
        // check and wait on the same job instead of queueing behind one another.
        updateJob?.join()
    }

    @Throws
    suspend fun getOrThrow(force: Boolean, input: Input? = null): Value {
        if (!force) {
            state.value.valueOrNull?.let {
                return it
            }
        }
        Logger.d(tag, "DataKeeper $tag getOrThrow, need to refresh, force=$force")
        refresh(input)
        // After the join, state.first() returns the current value at once, normally the success or
        // failure just written by the update job.
        return state.first().valueOrThrow
    }

    fun update(value: Value) {
        Logger.d(tag, "DataKeeper $tag Update")
        mutableState.value = DataState.success(value)
    }

    suspend fun getAsResult(force: Boolean, input: Input? = null): DataState<Value> {
        if (!force) {
            val currentState = state.value
            if(currentState.hasValue) {
                return currentState
            }
        }
        Logger.d(tag, "DataKeeper $tag getAsResult, need to refresh, force=$force")
        refresh(input)
        return state.first()
    }

    private fun launchUpdate(input: Input): Job = scope.launch(context = context) {
        // The old value is read before transforming, so a failed update keeps it together with the
        // error.
        val oldValue = state.value.valueOrNull
        try {
            val newValue = transform(input, oldValue)
            mutableState.value = DataState.success(newValue)
            Logger.d(tag, "DataKeeper $tag Updated")
        } catch (e: Throwable) {
            Logger.e(tag, "DataKeeper $tag Updating failed: ${e.message}")
            mutableState.value = DataState.failure(oldValue, e)
        }
    }

    suspend fun refreshIfEmpty() {
        val state = state.value
        if (!state.hasValue) {
            Logger.d(tag, "DataKeeper $tag refreshIfEmpty, refreshing")
            refresh()
        } else {
            Logger.d(tag, "DataKeeper $tag refreshIfEmpty, no need to refresh")
        }
    }

    fun clear() {
        Logger.d(tag, "DataKeeper $tag Cleared")
        mutableState.value = DataState.Empty()
    }

}
