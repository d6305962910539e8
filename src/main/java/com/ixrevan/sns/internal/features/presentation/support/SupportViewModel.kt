package com.ixrevan.sns.internal.features.presentation.support

import androidx.lifecycle.ViewModel
import com.ixrevan.sns.internal.core.common.Analytics
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.common.NavigationRequest
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import kotlinx.coroutines.flow.MutableSharedFlow

/** The support screen: its texts come from the dynamic repository. */
internal class SupportViewModel(
    val dynamicRepository: DynamicRepository,
    val navigation: MutableSharedFlow<NavigationRequest>,
    val dispatchers: CoreDependencies.CoroutineDispatchers,
    val analytics: Analytics,
) : ViewModel()
