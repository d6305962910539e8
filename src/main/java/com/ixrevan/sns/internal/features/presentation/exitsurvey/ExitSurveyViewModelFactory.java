/*
 * Creates the exit survey view model from core services and a new ExitSurveyRepository over the
 * same core dependencies.
 */
package com.ixrevan.sns.internal.features.presentation.exitsurvey;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.ixrevan.sns.internal.core.domain.CoreDependencies;
import com.ixrevan.sns.internal.features.domain.ExitSurveyRepository;

public final class ExitSurveyViewModelFactory extends AbstractSavedStateViewModelFactory {
    public final Bundle arguments;
    public final CoreDependencies coreDomain;

    public ExitSurveyViewModelFactory(SavedStateRegistryOwner owner, CoreDependencies coreDependencies, Bundle bundle) {
        super(owner, bundle);
        this.coreDomain = coreDependencies;
        this.arguments = bundle;
    }

    @Override // androidx.lifecycle.AbstractSavedStateViewModelFactory
    public ViewModel create(String key, Class modelClass, SavedStateHandle savedStateHandle) {
        // The key and requested class are ignored, so any request yields an ExitSurveyViewModel.
        // The bundle given to the base class supplies default values for the SavedStateHandle
        // passed in here.
        return new ExitSurveyViewModel(savedStateHandle, this.coreDomain.getDispatchers(), this.coreDomain.getAnalytics(), new ExitSurveyRepository(this.coreDomain));
    }
}
