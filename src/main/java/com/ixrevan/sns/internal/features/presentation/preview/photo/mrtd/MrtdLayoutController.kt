package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import com.ixrevan.sns.internal.core.presentation.common.ViewState
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocument
import kotlinx.coroutines.flow.StateFlow

/**
 * What the MRTD layout shows, with the texts it needs, and where its buttons lead.
 */
internal interface MrtdLayoutController : ViewState {

    override val state: StateFlow<State?>

    fun onRetry()

    fun onSkip()

    fun onCancel()

    fun onDone()

    sealed interface State : ViewState.ViewStateData {

        data class Intro(private val start: CharSequence?, private val skip: CharSequence?) : State {
            fun text() = start
            fun secondaryValue() = skip
        }

        data class Reading(private val skip: CharSequence?) : State {
            fun text() = skip
        }

        /** Reading for a while with no chip found. */
        data class ReadingHint(private val skip: CharSequence?) : State {
            fun text() = skip
        }

        data class ResultSuccess(val title: CharSequence?) : State

        /** With a document, the primary button hands it to the host to read again. */
        data class ResultError(
            val title: CharSequence?,
            private val retry: CharSequence?,
            private val done: CharSequence?,
            private val document: MrtdDocument?,
        ) : State {
            fun primaryValue() = retry
            fun secondaryValue() = done
            fun document() = document
        }
    }
}
