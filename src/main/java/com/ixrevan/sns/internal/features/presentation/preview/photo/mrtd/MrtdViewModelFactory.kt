/*
 * Creates MrtdViewModel through the saved-state factory. The document is read from the same
 * arguments bundle that is handed to the base class, and a new MrtdProcessor and MrtdInteractor
 * are built from the service locator on each create call. The dynamic repository is taken from the
 * service locator directly, and the SavedStateHandle comes from the owner's saved-state registry.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ixrevan.sns.internal.core.common.ArgumentsUtils
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocument
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdInteractor
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdProcessor

/**
 * Builds the MRTD view model for the document that MrtdReadFragment.newInstance put in the arguments.
 */
internal class MrtdViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: CoreDependencies,
    private val args: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, args) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Both !! make non-null arguments holding a MrtdDocument under "ARGS_MRTD_DOCUMENT" a
        // precondition: if the bundle is null or the lookup yields null, create throws
        // NullPointerException.
        val document = ArgumentsUtils.getParcelableCompat(args!!, "ARGS_MRTD_DOCUMENT", MrtdDocument::class.java, null)!!
        // modelClass is never consulted and the cast is unchecked, so this factory only suits a
        // request for MrtdViewModel.
        return MrtdViewModel(
            document,
            handle,
            serviceLocator.dynamicRepository,
            MrtdProcessor(serviceLocator),
            MrtdInteractor(serviceLocator),
        ) as T
    }
}
