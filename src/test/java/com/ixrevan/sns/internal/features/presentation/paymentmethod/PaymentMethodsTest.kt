/*
 * Robolectric tests for the PAYMENT_METHODS step, with the list of methods supplied through the
 * stub's document config. With several methods, a radio selector lists them with the first one
 * checked. Choosing bank card and continuing opens the instructions fragment tagged
 * "paymentMethodBankCard", then PaymentMethodsBankCardUploadFragment. With one method the selector
 * is skipped, and back from that flow finishes the activity. With no methods an error dialog is
 * shown.
 */
package com.ixrevan.sns.internal.features.presentation.paymentmethod

import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixrevan.sns.R
import com.ixrevan.sns.SdkStart
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount
import com.ixrevan.sns.internal.features.presentation.intro.InstructionsFragment
import com.ixrevan.sns.internal.features.presentation.paymentmethod.upload.PaymentMethodsBankCardUploadFragment
import com.ixrevan.sns.stub.SdkBackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PaymentMethodsTest {

    /**
     * These strings supply the selector's labels, which the first test reads back from the radio
     * buttons.
     */
    private val backend = SdkBackendStub(SdkStart.TOKEN).apply {
        strings += mapOf(
            "sns_paymentmethods_selector_item_eWallet" to "Wallet",
            "sns_paymentmethods_selector_item_bankCard" to "Bank card",
            "sns_paymentmethods_selector_action_continue" to "Continue",
        )
    }

    @After
    fun stop() = backend.stop()

    private fun start(vararg methods: Map<String, Any>): AppCompatActivity {
        // Each map is one method, given by "type" and an optional "photosAmount". Calling start()
        // with no arguments serves an empty list.
        backend.documents["PAYMENT_METHODS"] = mapOf("paymentMethods" to methods.toList())
        return SdkStart.launch(backend, Document(DocumentType("PAYMENT_METHODS"))).get()
    }

    private fun AppCompatActivity.screen() = supportFragmentManager.findFragmentById(R.id.sns_container)

    @Test
    fun theChosenBankCardOpensItsInstructionsThenItsUpload() {
        val activity = start(mapOf("type" to "eWallet"), mapOf("type" to "bankCard", "photosAmount" to 1))
        SdkStart.idleUntil { activity.findViewById<RadioGroup>(R.id.rg_payment_method_types)?.childCount == 2 }
        val group = activity.findViewById<RadioGroup>(R.id.rg_payment_method_types)!!
        val cards = List(2) { group.getChildAt(it) as RadioButton }
        assertEquals(listOf("Wallet", "Bank card"), cards.map { it.text.toString() })
        // The first method starts checked.
        assertEquals(listOf(true, false), cards.map { it.isChecked })

        cards[1].performClick()
        // The group keeps one choice only: checking the bank card unchecks the wallet.
        SdkStart.idleUntil { cards[1].isChecked && !cards[0].isChecked }
        activity.findViewById<Button>(R.id.btn_select_bank_card)!!.performClick()
        SdkStart.idleUntil { activity.screen() is InstructionsFragment }
        assertEquals("paymentMethodBankCard", activity.screen()!!.tag)

        activity.findViewById<Button>(R.id.sns_instructions_continue)!!.performClick()
        SdkStart.idleUntil { activity.screen() is PaymentMethodsBankCardUploadFragment }
        val upload = (activity.screen() as PaymentMethodsBankCardUploadFragment).viewModel
        // A photosAmount of 1 in the config becomes PhotosAmount.ONE.
        assertEquals(PhotosAmount.ONE, upload.photosAmount)
        // The upload's flow type is always the payment source's.
        assertEquals("PAYMENT_SOURCE", upload.uploadViewModel.flowType)
        // The setter has no effect on what the getter returns.
        upload.uploadViewModel.flowType = "OTHER"
        assertEquals("PAYMENT_SOURCE", upload.uploadViewModel.flowType)
    }

    @Test
    fun aSingleMethodOpensByItselfAndBackFromItTheSelectorFinishes() {
        // With only one method, its instructions open without the selector being shown.
        val activity = start(mapOf("type" to "bankCard"))
        SdkStart.idleUntil { activity.screen() is InstructionsFragment }
        activity.findViewById<Button>(R.id.sns_instructions_continue)!!.performClick()
        SdkStart.idleUntil { activity.screen() is PaymentMethodsBankCardUploadFragment }
        assertFalse(activity.isFinishing)
        // Back from the opened flow there is nothing to choose: the selector finishes.
        activity.onBackPressedDispatcher.onBackPressed()
        SdkStart.idleUntil { activity.isFinishing }
    }

    @Test
    fun noMethodIsAnError() {
        start()
        // An empty method list shows an error dialog, not a screen.
        SdkStart.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals("No payment methods available for applicant", message)
    }
}
