/*
 * Creates the selfie preview view model for one Document, taking the common and dynamic
 * repositories from CoreDependencies and adding a SelfieUseCase built from the same dependencies.
 */
package com.ixrevan.sns.internal.features.presentation.preview.selfie;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.ixrevan.sns.internal.core.domain.CoreDependencies;
import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.domain.DocumentsInteractor;
import com.ixrevan.sns.internal.features.domain.SelfieUseCase;

public final class SelfiePreviewViewModelFactory extends AbstractSavedStateViewModelFactory {

    public final Document document;

    public final CoreDependencies coreDependencies;

    /**
     * owner and bundle are handed to the base class for saved-state restore; only document and
     * coreDependencies are kept for create.
     */
    public SelfiePreviewViewModelFactory(Document document, SavedStateRegistryOwner owner, CoreDependencies coreDependencies, Bundle bundle) {
        super(owner, bundle);
        this.document = document;
        this.coreDependencies = coreDependencies;
    }

    /**
     * The unchecked cast assumes callers ask for SelfiePreviewViewModel; any other modelClass
     * still gets this type.
     */
    @Override
    public <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle savedStateHandle) {
        // Every create call builds a new SelfieUseCase and DocumentsInteractor. Only the view model
        // receives the savedStateHandle.
        return (T) new SelfiePreviewViewModel(this.document, savedStateHandle, this.coreDependencies.getCommonRepository(), this.coreDependencies.getDynamicRepository(), new SelfieUseCase(this.coreDependencies), new DocumentsInteractor(this.coreDependencies.getCommonRepository(), this.coreDependencies.getDynamicRepository()));
    }
}
