package com.ixrevan.sns.core.presentation.base

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import com.ixrevan.sns.internal.core.common.FinishReason
import com.ixrevan.sns.internal.core.common.FinishResult
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel
import com.ixrevan.sns.internal.features.data.model.common.ErrorModel
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.log.AppLogger
import com.ixrevan.sns.internal.log.LogTagFactory
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Events go to the screen one by one, each to one collector; those fired while no screen collects
 * wait for the next one.
 */
internal abstract class BaseViewModel(private val dynamicRepository: DynamicRepository) : ViewModel() {

    interface Event

    /** An event that moves the screen's own content, handled by the screen that knows it. */
    interface NavigationEvent : Event

    data class Error(val message: String) : Event

    data class ShowProgress(val show: Boolean) : Event

    data class Finish(val reason: FinishReason, val payload: Parcelable?) : Event

    data class ErrorEvent(val error: ErrorModel, val message: String?, val idDocSetType: String?) : Event

    private val eventChannel = Channel<Event>(Channel.UNLIMITED)

    val events: Flow<Event> = eventChannel.receiveAsFlow()

    /** The states the screen renders; nulls are skipped. */
    open val screenState: Flow<Any?> = emptyFlow()

    fun fireEvent(event: Event) {
        eventChannel.trySend(event)
    }

    fun showProgress(show: Boolean) = fireEvent(ShowProgress(show))

    fun finish(reason: FinishReason = FinishReason.Completed, payload: Parcelable? = null) =
        fireEvent(Finish(reason, payload))

    /** The result goes back to the caller as the screen's payload. */
    fun finish(result: FinishResult) = finish(payload = result)

    fun throwError(e: Throwable, idDocSetType: String?) {
        AppLogger.e(LogTagFactory.tag(this), "Error on $idDocSetType: ${e.message}", e)
        fireEvent(ErrorEvent(ErrorModel.EmptyErrorModel(e.message, null, e), e.message, idDocSetType))
    }

    open suspend fun getConfig(): ConfigModel? = dynamicRepository.getConfig().valueOrNull

    /** The loaded strings, never throwing; a failed load is reported by the screen's own load. */
    open suspend fun getStrings(): DynamicRepository.DynamicStrings = dynamicRepository.getLoadedStrings()

    /** Called when the user retries after an error. */
    open fun onHandleError(error: ErrorModel) {
        AppLogger.i(LogTagFactory.tag(this), "Retry after $error")
    }

    /** Called when the user dismisses an error without retrying. */
    open fun onErrorCancelled(error: ErrorModel) {
        AppLogger.i(LogTagFactory.tag(this), "Error dismissed: $error")
    }
}
