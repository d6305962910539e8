package com.ixrevan.sns.internal.features.presentation.paymentmethod

import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount

internal object PaymentMethodMapper {

    /**
     * Each configured method is a map like {"type": "bankCard", "photosAmount": 1}; a card takes two
     * photos (both sides) unless it says 1. Methods of a type this SDK does not know are left out.
     */
    fun toOptions(methods: List<Map<String, Any?>>): List<PaymentMethodOption> = methods.mapNotNull {
        when (it["type"]) {
            "bankCard" -> PaymentMethodOption.BankCard(
                if ((it["photosAmount"] as? Number)?.toInt() == 1) PhotosAmount.ONE else PhotosAmount.TWO
            )
            else -> null
        }
    }
}
