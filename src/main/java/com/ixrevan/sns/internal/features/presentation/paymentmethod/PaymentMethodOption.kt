package com.ixrevan.sns.internal.features.presentation.paymentmethod

import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount

/**
 * One selectable payment method: [typeKey], its configured type, identifies it; [titleKey] names
 * its dynamic title string.
 */
internal sealed class PaymentMethodOption(val typeKey: String) {

    val titleKey: String
        get() = "sns_paymentmethods_selector_item_$typeKey"

    data class BankCard(val photosAmount: PhotosAmount) : PaymentMethodOption("bankCard")

    /** A method of another type: shown and selectable, it opens no flow of this SDK. */
    class Other(type: String) : PaymentMethodOption(type)
}
