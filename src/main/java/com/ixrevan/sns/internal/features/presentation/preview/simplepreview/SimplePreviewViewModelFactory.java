/*
 * Creates a SimplePreviewViewModel from an already captured photo preview with quality data plus
 * the common and dynamic repositories.
 */
package com.ixrevan.sns.internal.features.presentation.preview.simplepreview;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.ixrevan.sns.internal.core.domain.CoreDependencies;
import com.ixrevan.sns.internal.features.domain.documents.PhotoPreviewWithQuality;

public final class SimplePreviewViewModelFactory extends AbstractSavedStateViewModelFactory {

    public final PhotoPreviewWithQuality photoPreview;

    public final Bundle bundle;

    public final CoreDependencies coreDependencies;

    /**
     * Parameter order differs from the other preview factories: bundle comes before
     * coreDependencies.
     */
    public SimplePreviewViewModelFactory(PhotoPreviewWithQuality photoPreviewWithQuality, SavedStateRegistryOwner owner, Bundle bundle, CoreDependencies coreDependencies) {
        super(owner, bundle);
        this.photoPreview = photoPreviewWithQuality;
        this.bundle = bundle;
        this.coreDependencies = coreDependencies;
    }

    @Override
    public <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle savedStateHandle) {
        // The view model is built only from the stored preview and two repositories, and the cast
        // assumes SimplePreviewViewModel was requested.
        return (T) new SimplePreviewViewModel(this.photoPreview, this.coreDependencies.getCommonRepository(), this.coreDependencies.getDynamicRepository());
    }
}
