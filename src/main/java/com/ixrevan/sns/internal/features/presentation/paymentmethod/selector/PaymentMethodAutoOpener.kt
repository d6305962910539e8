package com.ixrevan.sns.internal.features.presentation.paymentmethod.selector

import android.os.Handler
import android.os.Looper
import com.ixrevan.sns.internal.features.domain.utils.TaggedLogger
import com.ixrevan.sns.internal.features.presentation.paymentmethod.PaymentMethodOption

/**
 * Opens the only payment method without showing the choice. The option is opened once the screen
 * has resumed; when the screen resumes again after that, the user is back from the opened flow and
 * the selector finishes. That finish is posted: the resume after the instructions may already have
 * started the flow's next screen, which goes first; the finish then waits until the user is back.
 */
internal class PaymentMethodAutoOpener(
    private val openBankCard: (PaymentMethodOption) -> Unit,
    private val finish: () -> Unit,
    private val logger: TaggedLogger,
) {
    private var pending: PaymentMethodOption? = null
    private var opened = false
    private var resumed = false

    fun requestAutoOpen(option: PaymentMethodOption) {
        if (opened) return
        pending = option
        if (resumed) open()
    }

    /** Called on every resume of the screen. */
    fun open() {
        resumed = true
        val option = pending
        if (option != null) {
            logger.log("autoOpen: ${option.typeKey}")
            pending = null
            opened = true
            openBankCard(option)
        } else if (opened) {
            logger.log("autoOpen: back from the opened flow → finish")
            Handler(Looper.getMainLooper()).post(finish)
        }
    }
}
