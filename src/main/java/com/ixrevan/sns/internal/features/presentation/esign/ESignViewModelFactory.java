/*
 * Builds the e-signature view model from the raw argument bundle, the SavedStateHandle, the core
 * services and a string resolver made from the core context.
 */
package com.ixrevan.sns.internal.features.presentation.esign;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.ixrevan.sns.internal.core.common.StringResolver;
import com.ixrevan.sns.internal.core.domain.CoreDependencies;
import com.ixrevan.sns.internal.features.domain.esign.ESignCancelUseCase;
import com.ixrevan.sns.internal.features.domain.esign.ESignFetchUseCase;
import com.ixrevan.sns.internal.features.domain.esign.ESignSignUseCase;
import com.ixrevan.sns.internal.features.domain.esign.ESignStatusUseCase;
import com.ixrevan.sns.internal.features.domain.esign.ESignUploadUseCase;

/**
 * Always returns an SNSESignViewModel, whatever class is requested.
 */
public final class ESignViewModelFactory extends AbstractSavedStateViewModelFactory {
    /**
     * The bundle is also handed to the base class as saved-state defaults, and create passes it to
     * the view model directly as well.
     */
    public final Bundle arguments;
    public final CoreDependencies coreDomain;

    public ESignViewModelFactory(SavedStateRegistryOwner owner, CoreDependencies coreDependencies, Bundle bundle) {
        super(owner, bundle);
        this.coreDomain = coreDependencies;
        this.arguments = bundle;
    }

    @Override // androidx.lifecycle.AbstractSavedStateViewModelFactory
    public ViewModel create(String key, Class modelClass, SavedStateHandle savedStateHandle) {
        // Each call builds five new use cases that take no arguments, one each for fetch, upload,
        // sign, status and cancel. No use case instance is shared between view models.
        return new SNSESignViewModel(this.arguments, savedStateHandle, this.coreDomain.getDispatchers(), this.coreDomain.getAnalytics(), this.coreDomain.getPreferences(), StringResolver.create(this.coreDomain.getContext()), new ESignFetchUseCase(), new ESignUploadUseCase(), new ESignSignUseCase(), new ESignStatusUseCase(), new ESignCancelUseCase());
    }
}
