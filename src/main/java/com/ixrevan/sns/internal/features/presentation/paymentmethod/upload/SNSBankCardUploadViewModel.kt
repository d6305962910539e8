/*
 * Holds the dependencies of the bank card upload screen and exposes its screen state. The state
 * flow is cold: each collector runs the block again, loads the strings anew and receives exactly
 * one ViewState. That ViewState carries the localized title and the photos amount given at
 * construction.
 */
package com.ixrevan.sns.internal.features.presentation.paymentmethod.upload

import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.extensions.ExtensionsRepository
import com.ixrevan.sns.internal.features.domain.ApplicantDataProvider
import com.ixrevan.sns.internal.features.domain.documents.DocumentFieldsSource
import com.ixrevan.sns.internal.features.domain.utils.DocumentScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The bank card upload screen; [uploadViewModel] uploads the [photosAmount] card photos. */
internal class SNSBankCardUploadViewModel(
    val document: Document,
    val photosAmount: PhotosAmount,
    val commonRepository: CommonRepository,
    dynamicRepository: DynamicRepository,
    val uploadViewModel: PaymentSourceUploadViewModel,
    val documentFieldsSource: DocumentFieldsSource,
    val applicantDataProvider: ApplicantDataProvider,
    val extensionsRepository: ExtensionsRepository,
    val documentScope: DocumentScope,
) : BaseViewModel(dynamicRepository) {

    /**
     * title is null when the strings have no value for the bank card title key.
     */
    data class ViewState(val title: CharSequence?, val photosAmount: PhotosAmount)

    /**
     * Emits once and completes; nothing updates the state later.
     */
    override val screenState: Flow<Any?> = flow {
        emit(ViewState(getStrings().getString("sns_paymentmethods_bankCard_title"), photosAmount))
    }
}
