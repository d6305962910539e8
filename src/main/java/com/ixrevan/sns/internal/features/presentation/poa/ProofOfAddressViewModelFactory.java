/*
 * Builds the proof-of-address view model from a document and a dependency container, creating a
 * new object graph on each create call. The graph pairs a fields provider for the document with a
 * plain ResourceProvider that runs photo upload, validation and MRTD handling. Both are handed to
 * the outer view model along with the document scope. Here the upload logic is the base
 * ResourceProvider itself rather than a subclass, so this factory forces no flow type.
 */
package com.ixrevan.sns.internal.features.presentation.poa;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixrevan.sns.internal.core.common.ClientInfo;
import com.ixrevan.sns.internal.core.domain.CoreDependencies;
import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.domain.DocumentsInteractor;
import com.ixrevan.sns.internal.features.domain.UploadConfig;
import com.ixrevan.sns.internal.features.domain.UploadStateStore;
import com.ixrevan.sns.internal.features.domain.UploadValidator;
import com.ixrevan.sns.internal.features.domain.documents.DocumentFieldsSource;
import com.ixrevan.sns.internal.features.domain.PhotoUploader;
import com.ixrevan.sns.internal.features.domain.ProofFieldsProvider;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdInteractor;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdProcessor;
import com.ixrevan.sns.internal.features.domain.utils.DocumentScope;
import com.ixrevan.sns.internal.features.presentation.utils.ResourceProvider;
import com.ixrevan.sns.internal.ff.FeatureFlags;
import com.ixrevan.sns.internal.ml.badphotos.BadPhotosDetector;

import androidx.savedstate.SavedStateRegistryOwner;

public final class ProofOfAddressViewModelFactory extends AbstractSavedStateViewModelFactory {
    public final Document document;
    public final CoreDependencies dependencies;
    public final Bundle bundle;

    public ProofOfAddressViewModelFactory(Document document, SavedStateRegistryOwner savedStateOwner, CoreDependencies coreDependencies, Bundle bundle) {
        super(savedStateOwner, bundle);
        this.document = document;
        this.dependencies = coreDependencies;
        this.bundle = bundle;
    }

    @Override // androidx.lifecycle.AbstractSavedStateViewModelFactory
    public <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle savedStateHandle) {
        // Named "SNSProofOfAddress" and given to both the ResourceProvider and the outer view
        // model, so both share this one scope object.
        DocumentScope documentScope = new DocumentScope("SNSProofOfAddress");
        // The key and the requested class are ignored, so the result is always an
        // SNSProofOfAddressViewModelV2 cast to T. The saved-state handle goes to both the
        // ResourceProvider and the UploadStateStore in its PhotoUploader. The bad-photo detector
        // reads the feature flag and the document type as they are when create runs. The common
        // and dynamic repositories are fetched from the container again for each object that needs
        // them.
        return (T) new SNSProofOfAddressViewModelV2(this.document, this.dependencies.getCommonRepository(), new ProofFieldsProvider(this.document, this.dependencies.getDataRepository(), this.dependencies.getDynamicRepository()), this.dependencies.getDynamicRepository(), new DocumentFieldsSource(this.dependencies.getExtensionsRepository()), new ResourceProvider(this.document, savedStateHandle, this.dependencies.getDynamicRepository(), new PhotoUploader(BadPhotosDetector.Companion.create(this.dependencies.getContext(), this.dependencies.getDetectorConfig(), ClientInfo.INSTANCE.getClientId(), FeatureFlags.INSTANCE.badPhotosDetection().isEnabled(), this.document.getType()), new UploadStateStore(savedStateHandle)), this.dependencies.getFileRepository(), new UploadValidator(), new UploadConfig(this.dependencies), this.dependencies.getAnalytics(), new DocumentsInteractor(this.dependencies.getCommonRepository(), this.dependencies.getDynamicRepository()), documentScope, new MrtdInteractor(this.dependencies), new MrtdProcessor(this.dependencies)), documentScope, this.dependencies.getExtensionsRepository());
    }
}
