/*
 * Wraps a Material bottom sheet dialog fragment so that its content comes from one optional
 * listener and its cancel, dismiss and show events go to it. Cancel and dismiss run the base class
 * handling before the listener. With no listener set, events are dropped and no content view is
 * made.
 */
package com.ixrevan.sns.internal.core.presentation.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal class BottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Held only as a field, so it is not kept when the fragment is recreated and must be set again
     * after that.
     */
    private var listener: Listener? = null

    interface Listener {

        fun onCancel(di: DialogInterface)

        fun createView(inflater: LayoutInflater, container: ViewGroup?): View

        fun onDismiss(di: DialogInterface)

        fun onShow(di: DialogInterface)

    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener {
                listener?.onShow(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return listener?.createView(inflater, container)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss(dialog)
    }

}
