/*
 * Builds the proof-of-address preview view model for one Document, wiring repositories from
 * CoreDependencies into a photo upload pipeline. The AndroidX saved-state factory base supplies a
 * SavedStateHandle on each create call. That one handle goes to the view model, the
 * ResourceProvider and the UploadStateStore, so all three see the same restored state. A
 * bad-photos MlModel is built on each call and handed only to the PhotoUploader.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.poa;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.ixrevan.sns.internal.core.common.ClientInfo;
import com.ixrevan.sns.internal.core.domain.CoreDependencies;
import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.domain.UploadConfig;
import com.ixrevan.sns.internal.features.domain.ProofOfAddressUseCase;
import com.ixrevan.sns.internal.features.domain.DocumentsInteractor;
import com.ixrevan.sns.internal.features.domain.UploadValidator;
import com.ixrevan.sns.internal.features.domain.PhotoUploader;
import com.ixrevan.sns.internal.features.domain.UploadStateStore;
import com.ixrevan.sns.internal.features.domain.documents.DocumentFieldsSource;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdProcessor;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdInteractor;
import com.ixrevan.sns.internal.features.domain.utils.DocumentScope;
import com.ixrevan.sns.internal.features.presentation.utils.ResourceProvider;
import com.ixrevan.sns.internal.ff.FeatureFlags;
import com.ixrevan.sns.internal.ml.badphotos.BadPhotosDetector;
import com.ixrevan.sns.internal.ml.core.MlModel;

public final class PoaPreviewViewModelFactory extends AbstractSavedStateViewModelFactory {

    public final Document document;

    public final CoreDependencies coreDependencies;

    /**
     * owner and bundle go to the base class, which uses them to restore saved state; bundle serves
     * as the default arguments when nothing was saved.
     */
    public PoaPreviewViewModelFactory(Document document, SavedStateRegistryOwner owner, CoreDependencies coreDependencies, Bundle bundle) {
        super(owner, bundle);
        this.document = document;
        this.coreDependencies = coreDependencies;
    }

    @Override
    public <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle savedStateHandle) {
        // The client id is passed to the detector factory along with the document type.
        String identifier = ClientInfo.INSTANCE.getClientId();
        // The feature flag is read on every create call, so a change to it applies to the next
        // view model built, not to one already created.
        MlModel model = BadPhotosDetector.Companion.create(this.coreDependencies.getContext(), this.coreDependencies.getDetectorConfig(), identifier, FeatureFlags.INSTANCE.badPhotosDetection().isEnabled(), this.document.getType());
        // one instance is shared by the capture helper and the view model
        DocumentsInteractor documentsUseCase = new DocumentsInteractor(this.coreDependencies.getCommonRepository(), this.coreDependencies.getDynamicRepository());
        // The cast to T is unchecked: a ProofOfAddressViewModel is returned whatever modelClass
        // asks for, so callers must request that class. Two distinct MrtdInteractor objects are
        // made here, one inside the ResourceProvider and one for the view model.
        return (T) new ProofOfAddressViewModel(this.document, savedStateHandle, this.coreDependencies.getCommonRepository(), this.coreDependencies.getDynamicRepository(), this.coreDependencies.getExtensionsRepository(), documentsUseCase, new ResourceProvider(this.document, savedStateHandle, this.coreDependencies.getDynamicRepository(), new PhotoUploader(model, new UploadStateStore(savedStateHandle)), this.coreDependencies.getFileRepository(), new UploadValidator(), new UploadConfig(this.coreDependencies), this.coreDependencies.getAnalytics(), documentsUseCase, new DocumentScope("SNSProofOfAddressOld"), new MrtdInteractor(this.coreDependencies), new MrtdProcessor(this.coreDependencies)), new MrtdInteractor(this.coreDependencies), new ProofOfAddressUseCase(this.document, this.coreDependencies.getConfigRepository(), this.coreDependencies.getDynamicRepository()), new DocumentFieldsSource(this.coreDependencies.getExtensionsRepository()));
    }
}
