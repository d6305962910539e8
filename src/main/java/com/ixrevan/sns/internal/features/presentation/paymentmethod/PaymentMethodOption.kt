package com.ixrevan.sns.internal.features.presentation.paymentmethod

import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount

/** One selectable payment method: [typeKey] identifies it, [titleKey] names its dynamic title string. */
internal sealed class PaymentMethodOption(val typeKey: String, val titleKey: String) {

    data class BankCard(val photosAmount: PhotosAmount) :
        PaymentMethodOption("bankCard", "sns_paymentmethods_selector_item_bankCard")
}
