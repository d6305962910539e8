package com.ixrevan.sns.internal.features.presentation.consent

import android.content.SharedPreferences
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ixrevan.sns.internal.core.common.Analytics
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.common.NavigationRequest
import com.ixrevan.sns.internal.features.domain.ConsentRepository
import kotlinx.coroutines.flow.MutableSharedFlow

/** The consent screen: the agreements to accept come from [consentRepository]. */
internal class ConsentViewModel(
    val dispatchers: CoreDependencies.CoroutineDispatchers,
    val analytics: Analytics,
    val preferences: SharedPreferences,
    val consentRepository: ConsentRepository,
    val navigation: MutableSharedFlow<NavigationRequest>,
    val savedStateHandle: SavedStateHandle,
) : ViewModel()
