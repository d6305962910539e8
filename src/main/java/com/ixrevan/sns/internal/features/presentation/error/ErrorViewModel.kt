package com.ixrevan.sns.internal.features.presentation.error

import androidx.lifecycle.ViewModel
import com.ixrevan.sns.internal.core.common.Analytics
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.common.ErrorModel
import com.ixrevan.sns.internal.features.data.model.common.NavigationRequest
import kotlinx.coroutines.flow.MutableSharedFlow

/** The error screen for [errorModel]. */
internal class ErrorViewModel(
    val errorModel: ErrorModel,
    val navigation: MutableSharedFlow<NavigationRequest>,
    val dispatchers: CoreDependencies.CoroutineDispatchers,
    val analytics: Analytics,
) : ViewModel()
