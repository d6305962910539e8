/*
 * View binding for the payment method selector layout. It gives the root plus its title, header,
 * radio group and bank card button.
 */
package com.ixrevan.sns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixrevan.sns.R

/**
 * Its views are public vals, set once in bind.
 */
class PaymentMethodSelectorBinding private constructor(
    private val rootView: LinearLayout,
    val tvTitle: TextView,
    val headerTextView: TextView,
    val rgPaymentMethodTypes: RadioGroup,
    val btnSelectBankCard: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): PaymentMethodSelectorBinding {
            // Inflates unattached, then adds the root to the parent only when attach is true.
            val root = inflater.inflate(R.layout.payment_method_selector, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each lookup is forced with !!, so a missing id throws NullPointerException right here.
         */
        @JvmStatic
        fun bind(view: View) = PaymentMethodSelectorBinding(
            view as LinearLayout,
            view.findViewById(R.id.tv_title)!!,
            view.findViewById(R.id.header_text_view)!!,
            view.findViewById(R.id.rg_payment_method_types)!!,
            view.findViewById(R.id.btn_select_bank_card)!!,
        )
    }
}
