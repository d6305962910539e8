/*
 * Builds the consent screen's view model from the shared core dependencies. The framework-supplied
 * SavedStateHandle is handed through, so the view model can keep its state across process death.
 */
package com.ixrevan.sns.internal.features.presentation.consent;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.ixrevan.sns.internal.core.domain.CoreDependencies;
import com.ixrevan.sns.internal.features.domain.ConsentRepository;

public final class ConsentViewModelFactory extends AbstractSavedStateViewModelFactory {
    public final CoreDependencies coreDomain;

    public ConsentViewModelFactory(SavedStateRegistryOwner owner, CoreDependencies coreDependencies, Bundle bundle) {
        super(owner, bundle);
        this.coreDomain = coreDependencies;
    }

    @Override // androidx.lifecycle.AbstractSavedStateViewModelFactory
    public ViewModel create(String key, Class modelClass, SavedStateHandle savedStateHandle) {
        // The key and requested class are ignored, so any request yields a ConsentViewModel. Each
        // call makes a fresh ConsentRepository over the same core dependencies.
        return new ConsentViewModel(this.coreDomain.getDispatchers(), this.coreDomain.getAnalytics(), this.coreDomain.getPreferences(), new ConsentRepository(this.coreDomain), this.coreDomain.getNavigation(), savedStateHandle);
    }
}
