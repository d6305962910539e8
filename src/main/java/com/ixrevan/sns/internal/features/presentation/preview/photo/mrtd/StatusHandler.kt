/*
 * Ties the MRTD screen's back press and exit dialog to the view lifecycle. onViewCreated registers
 * the back callback and observes the view model's ExitConfirmation, and the dialog follows that
 * state. The dialog's buttons and its cancel only report to the confirmation, and the resulting
 * state change is what hides the dialog. onViewDestroyed dismisses any open dialog so that it does
 * not outlive the view.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.app.AlertDialog
import androidx.activity.OnBackPressedCallback
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.internal.core.presentation.common.FragmentDelegate

/**
 * Turns the back press into closeCallback, and shows the exit confirmation while the view model's
 * confirmation is showing.
 */
internal class StatusHandler(
    fragment: BaseFragment<*, *, *>,
    private val closeCallback: () -> Unit,
) : FragmentDelegate(fragment) {

    override val tag = "StatusHandler"

    /**
     * Non-null exactly while a dialog is open; hide resets it to null.
     */
    private var dialog: AlertDialog? = null

    override fun onViewCreated() {
        // The callback is enabled from the start and tied to viewLifecycleOwner, so it is removed
        // together with the view.
        hostActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = closeCallback()
        })
        // The fragment's view model must be a MrtdViewModel; any other type throws
        // ClassCastException here.
        val confirmation = (viewModel as MrtdViewModel).confirmation()
        confirmation.observeState { state ->
            if (state == ExitConfirmation.StateShowing) show(confirmation) else hide()
        }
    }

    override fun onViewDestroyed() = hide()

    private fun show(confirmation: ExitConfirmation) {
        // Repeated Showing states do not stack a second dialog on top of the first.
        if (dialog != null) return
        dialog = AlertDialog.Builder(context)
            .setMessage(R.string.sns_mrtd_exit_message)
            .setPositiveButton(R.string.sns_mrtd_exit_confirm) { _, _ -> confirmation.onConfirmExit() }
            .setNegativeButton(R.string.sns_mrtd_exit_dismiss) { _, _ -> confirmation.onDismissExit() }
            .setOnCancelListener { confirmation.onDismissExit() }
            .show()
    }

    private fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
