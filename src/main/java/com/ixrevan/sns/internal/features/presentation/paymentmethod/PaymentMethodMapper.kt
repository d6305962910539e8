package com.ixrevan.sns.internal.features.presentation.paymentmethod

import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount

internal object PaymentMethodMapper {

    /**
     * Each configured method is a map like {"type": "bankCard", "photosAmount": 1}; a card takes two
     * photos (both sides) unless it says 1. A method is identified by its type: a type listed again
     * is the same option, and an entry without a type is left out.
     */
    fun toOptions(methods: List<Map<String, Any?>>): List<PaymentMethodOption> = methods.mapNotNull {
        when (val type = it["type"] as? String) {
            null -> null
            "bankCard" -> PaymentMethodOption.BankCard(
                if ((it["photosAmount"] as? Number)?.toInt() == 1) PhotosAmount.ONE else PhotosAmount.TWO
            )
            else -> PaymentMethodOption.Other(type)
        }
    }.distinctBy { it.typeKey }
}
