/*
 * Asks for a one-time code and reports it, or a cancellation, to the caller. The title, subtitle
 * and description all come from the ScreenArgs stored by newInstance. The confirm button sends
 * RESULT_CODE_ENTERED with the typed text, and back sends RESULT_CANCELLED. Both paths pop the
 * fragment afterwards.
 */
package com.ixrevan.sns.internal.features.presentation.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.CoreFragment
import com.ixrevan.sns.internal.core.common.ArgumentsUtils
import com.ixrevan.sns.internal.core.common.setTextOrHide
import com.ixrevan.sns.internal.core.presentation.screen.ScreenArgs
import com.ixrevan.sns.internal.features.data.model.common.Document

/**
 * Asks for the one-time code sent to the target named in its [ScreenArgs]. The caller gets result
 * [RESULT_CODE_ENTERED] with the code under "result_key_code", or [RESULT_CANCELLED] when back is pressed;
 * either way the screen closes.
 */
internal class OtpFragment : CoreFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sns_fragment_otp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parsed args may be null; each text view is then given null.
        val args = ArgumentsUtils.getParcelableCompat(requireArguments(), ARG_SCREEN, ScreenArgs::class.java, requireContext())
        ViewCompat.requireViewById<TextView>(view, R.id.sns_title).setTextOrHide(args?.title)
        // A target with label L and value V shows as "L V". With no target, the subtitle gets
        // null.
        ViewCompat.requireViewById<TextView>(view, R.id.sns_subtitle).setTextOrHide(args?.target?.let { "${it.label} ${it.value}" })
        ViewCompat.requireViewById<TextView>(view, R.id.sns_text).setTextOrHide(args?.description)
        val code = ViewCompat.requireViewById<EditText>(view, R.id.sns_otp_code)
        ViewCompat.requireViewById<View>(view, R.id.sns_button).setOnClickListener {
            // The text is sent exactly as typed, including an empty string; no format check
            // happens here.
            sendResult(RESULT_CODE_ENTERED, bundleOf(KEY_CODE to code.text.toString()))
            parentFragmentManager.popBackStack()
        }
        // The callback is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed. It disables itself first, so further back presses during or after the pop
        // reach the next handler instead of sending another cancellation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            isEnabled = false
            sendResult(RESULT_CANCELLED)
            parentFragmentManager.popBackStack()
        }
    }

    companion object {
        /**
         * The caller compares the result code against these two constants to tell an entered code
         * from a cancellation.
         */
        const val RESULT_CODE_ENTERED = 10
        const val RESULT_CANCELLED = 11
        const val KEY_CODE = "result_key_code"
        private const val ARG_SCREEN = "arg_screen"

        /** [type], [document] and [name] name the step the code is for; the screen shows [args]. */
        fun newInstance(type: String, document: Document, name: String, args: ScreenArgs): OtpFragment =
            OtpFragment().apply { arguments = bundleOf(ARG_SCREEN to args) }
    }
}
