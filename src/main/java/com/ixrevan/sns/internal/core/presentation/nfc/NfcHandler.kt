/*
 * Ties chip reading to the fragment's lifecycle: listening starts on each resume and stops on each
 * pause. When NFC is off at resume, the handler marks that and shows a dialog that leads to the
 * NFC settings. The next resume that finds NFC on closes the dialog, clears the mark and calls
 * nfcCallback before listening starts again.
 */
package com.ixrevan.sns.internal.core.presentation.nfc

import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.internal.core.presentation.common.FragmentDelegate
import emrtd.reader.ChipReader

/**
 * Listens for chips while the host is resumed and hands them to the controller. With NFC off, it
 * asks the user to switch it on, and once it is on again calls nfcCallback.
 */
internal class NfcHandler(
    fragment: BaseFragment<*, *, *>,
    private val nfcControllerProvider: () -> NfcController,
    private val nfcCallback: () -> Unit,
) : FragmentDelegate(fragment) {

    override val tag = "NfcHandler"

    /**
     * True from a resume that finds NFC off until the next resume that finds it on.
     */
    private var wasDisabled by booleanArgument(KEY_NFC_WAS_DISABLED, false)
    private var dialog: AlertDialog? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) = ChipReader.stopListening()
        })
    }

    override fun onResumed() {
        if (!ChipReader.isNfcEnabled) {
            wasDisabled = true
            showNfcRequest()
            return
        }
        dialog?.dismiss()
        dialog = null
        // The callback runs once for each change from off to on, before listening restarts.
        if (wasDisabled) {
            wasDisabled = false
            nfcCallback()
        }
        // The controller is asked for anew on every resume.
        ChipReader.startListening(nfcControllerProvider()::onChipDiscovered)
    }

    /**
     * The dialog is closed with the view so that it does not outlive it.
     */
    override fun onViewDestroyed() {
        dialog?.dismiss()
        dialog = null
    }

    private fun showNfcRequest() {
        // Resumes while NFC stays off reuse the dialog that is already showing instead of stacking
        // another.
        if (dialog?.isShowing == true) return
        dialog = AlertDialog.Builder(context)
            .setMessage(R.string.sns_nfc_disabled_message)
            .setPositiveButton(R.string.sns_nfc_action_settings) { _, _ ->
                host.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
            }
            .show()
    }

    companion object {
        private const val KEY_NFC_WAS_DISABLED = "NFC_WAS_DISABLED"
    }
}
