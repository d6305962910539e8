/*
 * A view model for uploading a payment-source document that reuses its parent's upload logic and
 * only fixes the flow type. Each constructor argument is passed to the parent unchanged and in the
 * same order.
 */
package com.ixrevan.sns.internal.features.presentation.paymentmethod.upload;

import androidx.lifecycle.SavedStateHandle;

import com.ixrevan.sns.internal.core.common.Analytics;
import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository;
import com.ixrevan.sns.internal.features.domain.DocumentsInteractor;
import com.ixrevan.sns.internal.features.domain.PhotoUploader;
import com.ixrevan.sns.internal.features.domain.UploadConfig;
import com.ixrevan.sns.internal.features.domain.UploadValidator;
import com.ixrevan.sns.internal.features.domain.FileRepository;
import com.ixrevan.sns.internal.features.domain.utils.DocumentScope;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdInteractor;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdProcessor;
import com.ixrevan.sns.internal.features.presentation.utils.ResourceProvider;

public final class PaymentSourceUploadViewModel extends ResourceProvider {
    /**
     * In this document it is built only by the bank-card factory, which also gives its document
     * scope to the outer view model.
     */
    public PaymentSourceUploadViewModel(Document document, SavedStateHandle savedStateHandle, DynamicRepository dynamicRepository, PhotoUploader photoUploader, FileRepository fileRepository, UploadValidator uploadValidator, UploadConfig uploadConfig, Analytics analytics, DocumentsInteractor documentsInteractor, DocumentScope documentScope, MrtdInteractor mrtdInteractor, MrtdProcessor mrtdProcessor) {
        super(document, savedStateHandle, dynamicRepository, photoUploader, fileRepository, uploadValidator, uploadConfig, analytics, documentsInteractor, documentScope, mrtdInteractor, mrtdProcessor);
    }

    @Override // com.ixrevan.sns.internal.features.presentation.utils.ResourceProvider
    public void setFlowType(String str) {
        // The incoming value is discarded, so whatever a caller passes, the parent always records
        // "PAYMENT_SOURCE" as the flow type.
        super.setFlowType("PAYMENT_SOURCE");
    }
}
