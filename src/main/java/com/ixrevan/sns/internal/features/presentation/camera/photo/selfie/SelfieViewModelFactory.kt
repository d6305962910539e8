package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.common.DocumentType

/** Builds a SelfieViewModel from the screen's arguments, whatever class is requested. */
internal class SelfieViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val coreDependencies: CoreDependencies,
    private val arguments: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, arguments) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        SelfieViewModel(
            documentType = DocumentType(requireNotNull(arguments?.getString("EXTRA_DOCUMENT_TYPE"))),
            countryCode = arguments?.getString("EXTRA_COUNTRY_CODE"),
            subType = null,
            // A selfie is always taken with the camera; the gallery is offered only when allowed.
            isTakePictureAllowed = true,
            commonRepository = coreDependencies.commonRepository,
            dynamicRepository = coreDependencies.dynamicRepository,
            savedState = handle,
        ) as T
}
