package com.ixrevan.sns.internal.core.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** Collects in [scope] until the scope ends. */
internal fun <T> Flow<T>.collectIn(scope: CoroutineScope, action: suspend (T) -> Unit = {}): Job =
    scope.launch { collect { action(it) } }

/** Like [collectIn], but a new value cancels the action still running for the previous one. */
internal fun <T> Flow<T>.collectLatestIn(scope: CoroutineScope, action: suspend (T) -> Unit): Job =
    scope.launch { collectLatest { action(it) } }

/** Collects while [owner] is started; stops on stop and starts again on the next start. */
internal fun <T> Flow<T>.collectWhenStarted(owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) { collect { action(it) } }
    }
