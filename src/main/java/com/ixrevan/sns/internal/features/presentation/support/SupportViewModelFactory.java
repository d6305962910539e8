/*
 * Builds SupportViewModel instances for the lifecycle ViewModelProvider from the repository,
 * navigation, dispatchers and analytics held by the CoreDependencies given at construction.
 */
package com.ixrevan.sns.internal.features.presentation.support;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixrevan.sns.internal.core.domain.CoreDependencies;

public final class SupportViewModelFactory implements ViewModelProvider.Factory {

    public final CoreDependencies dependencies;

    public SupportViewModelFactory(CoreDependencies coreDependencies) {
        this.dependencies = coreDependencies;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> aClass) {
        // Each call yields a new SupportViewModel wired from the stored dependencies, whatever
        // class is requested.
        return (T) new SupportViewModel(this.dependencies.getDynamicRepository(), this.dependencies.getNavigation(), this.dependencies.getDispatchers(), this.dependencies.getAnalytics());
    }
}
