/*
 * Builds the common document preview's view model, wiring a new set of dependencies from the
 * service locator on every create call. One DocumentsInteractor is shared by the ResourceProvider
 * and the view model. The bad-photos detector goes into the PhotoUploader, and the upload state
 * store uses the same SavedStateHandle as the view model.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.common

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ixrevan.sns.internal.core.common.ClientInfo
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.domain.DocumentsInteractor
import com.ixrevan.sns.internal.features.domain.PhotoUploader
import com.ixrevan.sns.internal.features.domain.UploadConfig
import com.ixrevan.sns.internal.features.domain.UploadStateStore
import com.ixrevan.sns.internal.features.domain.UploadValidator
import com.ixrevan.sns.internal.features.domain.documents.DocumentFieldsSource
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdInteractor
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdProcessor
import com.ixrevan.sns.internal.features.domain.utils.DocumentScope
import com.ixrevan.sns.internal.features.presentation.utils.ResourceProvider
import com.ixrevan.sns.internal.ff.FeatureFlags
import com.ixrevan.sns.internal.ml.badphotos.BadPhotosDetector

/** Builds the common document preview's view model; the key and the requested class are ignored. */
internal class ViewModelFactory(
    private val document: Document?,
    owner: SavedStateRegistryOwner,
    private val serviceLocator: CoreDependencies,
    args: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, args) {

    /**
     * The unchecked cast only succeeds when the requested class is DocumentPhotoViewModel or one
     * of its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // The !! throws NullPointerException when the factory was given no document.
        val doc = document!!
        val deps = serviceLocator
        // This instance is passed to both ResourceProvider and DocumentPhotoViewModel, so both use
        // the same one.
        val interactor = DocumentsInteractor(deps.commonRepository, deps.dynamicRepository)
        // A new detector is built on each create call, from the context, the detector config, the
        // client id, the bad-photos feature flag and the document type.
        val model = BadPhotosDetector.create(
            deps.context, deps.detectorConfig, ClientInfo.clientId, FeatureFlags.badPhotosDetection.isEnabled(), doc.type,
        )
        // UploadStateStore writes to the same handle the view model gets, so upload state is kept
        // along with the view model's saved state.
        val resources = ResourceProvider(
            doc, handle, deps.dynamicRepository, PhotoUploader(model, UploadStateStore(handle)), deps.fileRepository,
            UploadValidator(), UploadConfig(deps), deps.analytics, interactor, DocumentScope(),
            MrtdInteractor(deps), MrtdProcessor(deps),
        )
        // A second MrtdInteractor is created here, separate from the one inside ResourceProvider.
        return DocumentPhotoViewModel(
            doc, handle, deps.commonRepository, deps.dynamicRepository, deps.extensionsRepository, interactor,
            MrtdInteractor(deps), resources, DocumentFieldsSource(deps.extensionsRepository),
        ) as T
    }
}
