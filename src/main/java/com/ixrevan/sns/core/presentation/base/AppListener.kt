package com.ixrevan.sns.core.presentation.base

import android.os.Parcelable
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.FinishReason
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocument
import com.ixrevan.sns.internal.features.data.model.common.NavigationRequest
import java.io.File

/** What the SDK's screens ask of the activity that hosts them. */
internal interface AppListener {

    /** The screen's result comes back to a fragment-result listener under [requestKey]. */
    fun openScreen(requestKey: String, request: NavigationRequest, data: Parcelable?)

    fun showProgress(show: Boolean)

    fun openFile(file: File, position: Int, idDocSetType: String, screen: Screen, payload: Map<String, Any>?)

    fun onRetryClick(document: MrtdDocument)

    /** The last screen closed for [reason]: the host ends. */
    fun close(reason: FinishReason)
}
