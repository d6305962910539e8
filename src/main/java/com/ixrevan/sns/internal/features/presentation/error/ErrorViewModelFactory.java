/*
 * Creates the error screen's view model. It reads the error to show from the argument bundle,
 * which also seeds the SavedStateHandle defaults.
 */
package com.ixrevan.sns.internal.features.presentation.error;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.ixrevan.sns.internal.core.domain.CoreDependencies;
import com.ixrevan.sns.internal.features.data.model.common.ErrorModel;

public final class ErrorViewModelFactory extends AbstractSavedStateViewModelFactory {
    public final Bundle arguments;
    public final CoreDependencies coreDomain;

    public ErrorViewModelFactory(SavedStateRegistryOwner owner, CoreDependencies coreDependencies, Bundle bundle) {
        super(owner, bundle);
        this.coreDomain = coreDependencies;
        this.arguments = bundle;
    }

    @Override // androidx.lifecycle.AbstractSavedStateViewModelFactory
    public ViewModel create(String key, Class modelClass, SavedStateHandle savedStateHandle) {
        ErrorModel errorModel;
        Bundle bundle = this.arguments;
        // A missing bundle and a missing arg_error entry both fall back to an EmptyErrorModel with
        // all fields null, so the view model always receives a model.
        if (bundle == null || (errorModel = (ErrorModel) bundle.getParcelable("arg_error")) == null) {
            errorModel = new ErrorModel.EmptyErrorModel(null, null, null);
        }
        // The key and requested class are ignored; every request yields an ErrorViewModel.
        return new ErrorViewModel(errorModel, this.coreDomain.getNavigation(), this.coreDomain.getDispatchers(), this.coreDomain.getAnalytics());
    }
}
