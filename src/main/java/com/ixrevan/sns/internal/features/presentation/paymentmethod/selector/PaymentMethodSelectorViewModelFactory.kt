/*
 * Builds a PaymentMethodSelectorViewModel from the given document and the service locator's common
 * and dynamic repositories. The same view model is built whatever key or class is requested. The
 * document must be non-null by the time create runs, or the !! throws NullPointerException.
 */
package com.ixrevan.sns.internal.features.presentation.paymentmethod.selector

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.common.Document

internal class PaymentMethodSelectorViewModelFactory(
    private val document: Document?,
    owner: SavedStateRegistryOwner,
    private val serviceLocator: CoreDependencies,
    args: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, args) {

    /**
     * The unchecked cast only succeeds when the requested class is PaymentMethodSelectorViewModel
     * or one of its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        PaymentMethodSelectorViewModel(document!!, serviceLocator.commonRepository, serviceLocator.dynamicRepository) as T
}
