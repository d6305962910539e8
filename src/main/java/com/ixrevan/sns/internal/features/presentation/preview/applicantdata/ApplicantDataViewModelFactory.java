/*
 * Creates the applicant-data view model for a document, passing it the saved-state handle and
 * repositories from the dependency container.
 */
package com.ixrevan.sns.internal.features.presentation.preview.applicantdata;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixrevan.sns.internal.core.common.FieldValueMatcher;
import com.ixrevan.sns.internal.core.domain.CoreDependencies;
import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.domain.DocumentsInteractor;

import androidx.savedstate.SavedStateRegistryOwner;

public final class ApplicantDataViewModelFactory extends AbstractSavedStateViewModelFactory {
    public final Document document;
    public final CoreDependencies dependencies;

    /**
     * The bundle goes only to the superclass, as default saved state.
     */
    public ApplicantDataViewModelFactory(Document document, SavedStateRegistryOwner savedStateOwner, CoreDependencies coreDependencies, Bundle bundle) {
        super(savedStateOwner, bundle);
        this.document = document;
        this.dependencies = coreDependencies;
    }

    @Override // androidx.lifecycle.AbstractSavedStateViewModelFactory
    public <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle savedStateHandle) {
        // The key and the requested class are ignored, so this always returns an
        // ApplicantDataViewModel cast to T. Each call makes a new DocumentsInteractor and
        // FieldValueMatcher. The common and dynamic repositories are passed both directly and
        // inside the interactor.
        return (T) new ApplicantDataViewModel(this.document, savedStateHandle, this.dependencies.getCommonRepository(), this.dependencies.getDynamicRepository(), new DocumentsInteractor(this.dependencies.getCommonRepository(), this.dependencies.getDynamicRepository()), new FieldValueMatcher(), this.dependencies.getDataRepository());
    }
}
