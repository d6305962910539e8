package com.ixrevan.sns.internal.core.presentation.common

import kotlinx.coroutines.flow.Flow

/** A part of a screen that publishes its own state; a delegate renders it with observeState. */
internal interface ViewState {

    val state: Flow<ViewStateData?>

    interface ViewStateData
}
