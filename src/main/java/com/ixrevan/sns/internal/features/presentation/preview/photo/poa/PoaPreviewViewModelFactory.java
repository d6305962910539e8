package com.ixrevan.sns.internal.features.presentation.preview.photo.poa;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.ixrevan.sns.internal.core.common.AppInfo;
import com.ixrevan.sns.internal.core.domain.CoreDependencies;
import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.domain.CoreDataUseCase;
import com.ixrevan.sns.internal.features.domain.DocumentRequirementsUseCase;
import com.ixrevan.sns.internal.features.domain.DocumentsUseCase;
import com.ixrevan.sns.internal.features.domain.ImageUseCase;
import com.ixrevan.sns.internal.features.domain.PhotoQualityUseCase;
import com.ixrevan.sns.internal.features.domain.SavedStateCache;
import com.ixrevan.sns.internal.features.domain.documents.DocumentExtensionsUseCase;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdDataUseCase;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdSettingsUseCase;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdStatusUseCase;
import com.ixrevan.sns.internal.features.domain.utils.ScreenIdentifier;
import com.ixrevan.sns.internal.features.presentation.utils.DocumentCaptureHelper;
import com.ixrevan.sns.internal.ff.FeatureFlags;
import com.ixrevan.sns.internal.ml.badphotos.BadPhotosDetector;
import com.ixrevan.sns.internal.ml.core.MlModel;

/**
 * Builds the view model for the proof-of-address preview screen. The key and the requested class
 * are ignored, so create always returns a ProofOfAddressViewModel.
 */
public final class PoaPreviewViewModelFactory extends AbstractSavedStateViewModelFactory {

    public final Document document;

    public final CoreDependencies coreDependencies;

    public PoaPreviewViewModelFactory(Document document, SavedStateRegistryOwner owner, CoreDependencies coreDependencies, Bundle bundle) {
        super(owner, bundle);
        this.document = document;
        this.coreDependencies = coreDependencies;
    }

    @Override
    public <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle savedStateHandle) {
        String identifier = AppInfo.INSTANCE.getIdentifier();
        // A new detector model is built on every create call. It is built for this document's type
        // and the bad-photos flag value read at that moment.
        MlModel model = BadPhotosDetector.Companion.create(this.coreDependencies.getModelContext(), this.coreDependencies.getModelCache(), identifier, FeatureFlags.INSTANCE.getBadPhotosFlag().getValue(), this.document.getType());
        // one instance is shared by the capture helper and the view model
        DocumentsUseCase documentsUseCase = new DocumentsUseCase(this.coreDependencies.getCommonRepository(), this.coreDependencies.getDynamicRepository());
        // The same savedStateHandle goes to the view model, to the capture helper and to the photo
        // quality cache, so all three share one saved state. The screen identifier labels this
        // screen for the capture helper.
        return (T) new ProofOfAddressViewModel(this.document, savedStateHandle, this.coreDependencies.getCommonRepository(), this.coreDependencies.getDynamicRepository(), this.coreDependencies.getExtensionsRepository(), documentsUseCase, new DocumentCaptureHelper(this.document, savedStateHandle, this.coreDependencies.getDynamicRepository(), new PhotoQualityUseCase(model, new SavedStateCache(savedStateHandle)), this.coreDependencies.getDocumentRepository(), new ImageUseCase(), new CoreDataUseCase(this.coreDependencies), this.coreDependencies.getPreferences(), documentsUseCase, new ScreenIdentifier("SNSProofOfAddressOld"), new MrtdSettingsUseCase(this.coreDependencies), new MrtdDataUseCase(this.coreDependencies)), new MrtdStatusUseCase(this.coreDependencies), new DocumentRequirementsUseCase(this.document, this.coreDependencies.getConfigRepository(), this.coreDependencies.getDynamicRepository()), new DocumentExtensionsUseCase(this.coreDependencies.getExtensionsRepository()));
    }
}
