/*
 * Builds the bank-card upload screen's view model from a document, a photo count and a dependency
 * container, creating a new upload object graph on each create call. The constructor only stores
 * its inputs, and create does all the wiring. It nests a payment-source upload view model inside
 * the outer view model, along with a photo uploader that has a bad-photo detector and the
 * validation, config, MRTD and documents helpers. One saved-state handle and one document scope
 * are passed to several of these objects, so they read and write the same state.
 */
package com.ixrevan.sns.internal.features.presentation.paymentmethod.upload;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixrevan.sns.internal.core.common.ClientInfo;
import com.ixrevan.sns.internal.core.domain.CoreDependencies;
import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount;
import com.ixrevan.sns.internal.features.domain.ApplicantDataProvider;
import com.ixrevan.sns.internal.features.domain.DocumentsInteractor;
import com.ixrevan.sns.internal.features.domain.UploadConfig;
import com.ixrevan.sns.internal.features.domain.UploadValidator;
import com.ixrevan.sns.internal.features.domain.documents.DocumentFieldsSource;
import com.ixrevan.sns.internal.features.domain.PhotoUploader;
import com.ixrevan.sns.internal.features.domain.UploadStateStore;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdInteractor;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdProcessor;
import com.ixrevan.sns.internal.features.domain.utils.DocumentScope;
import com.ixrevan.sns.internal.ff.FeatureFlags;
import com.ixrevan.sns.internal.ml.badphotos.BadPhotosDetector;

import androidx.savedstate.SavedStateRegistryOwner;

public final class BankCardUploadViewModelFactory extends AbstractSavedStateViewModelFactory {
    /**
     * Kept as a field so that each create call can pass it to both the outer view model and the
     * nested upload view model.
     */
    public final Document document;
    public final PhotosAmount photosAmount;
    public final CoreDependencies dependencies;

    /**
     * The bundle goes only to the superclass, where it supplies default saved-state values, and is
     * not stored here.
     */
    public BankCardUploadViewModelFactory(Document document, PhotosAmount photosAmount, SavedStateRegistryOwner savedStateOwner, CoreDependencies coreDependencies, Bundle bundle) {
        super(savedStateOwner, bundle);
        this.document = document;
        this.photosAmount = photosAmount;
        this.dependencies = coreDependencies;
    }

    @Override // androidx.lifecycle.AbstractSavedStateViewModelFactory
    public <T extends ViewModel> T create(String key, Class<T> cls, SavedStateHandle savedStateHandle) {
        // A scope with a null name, made once per create call and passed to both the nested upload
        // view model and the outer view model, so both hold the same instance.
        DocumentScope documentScope = new DocumentScope(null);
        // The key and the requested class are ignored, so the result is always an
        // SNSBankCardUploadViewModel cast to T, and a wrong type only fails where the result is
        // used. The saved-state handle goes both to the nested view model and to the
        // UploadStateStore in its PhotoUploader. The bad-photo detector reads the feature flag and
        // the document type as they are when create runs.
        return (T) new SNSBankCardUploadViewModel(this.document, this.photosAmount, this.dependencies.getCommonRepository(), this.dependencies.getDynamicRepository(), new PaymentSourceUploadViewModel(this.document, savedStateHandle, this.dependencies.getDynamicRepository(), new PhotoUploader(BadPhotosDetector.Companion.create(this.dependencies.getContext(), this.dependencies.getDetectorConfig(), ClientInfo.INSTANCE.getClientId(), FeatureFlags.INSTANCE.badPhotosDetection().isEnabled(), this.document.getType()), new UploadStateStore(savedStateHandle)), this.dependencies.getFileRepository(), new UploadValidator(), new UploadConfig(this.dependencies), this.dependencies.getAnalytics(), new DocumentsInteractor(this.dependencies.getCommonRepository(), this.dependencies.getDynamicRepository()), documentScope, new MrtdInteractor(this.dependencies), new MrtdProcessor(this.dependencies)), new DocumentFieldsSource(this.dependencies.getExtensionsRepository()), new ApplicantDataProvider(this.dependencies.getDataRepository(), this.dependencies.getDynamicRepository()), this.dependencies.getExtensionsRepository(), documentScope);
    }
}
