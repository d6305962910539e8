package com.ixrevan.sns.core.presentation.base

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Result plumbing shared by the SDK's fragments: a fragment opened with [forResult] reports back
 * to the caller's fragment-result listener under that key.
 */
internal abstract class CoreFragment : Fragment() {

    fun forResult(requestKey: String): CoreFragment {
        arguments = (arguments ?: Bundle()).apply { putString(ARG_REQUEST_KEY, requestKey) }
        return this
    }

    /** Without a request key nobody listens, so nothing is sent. */
    protected fun sendResult(code: Int, data: Bundle = Bundle()) {
        val key = arguments?.getString(ARG_REQUEST_KEY) ?: return
        data.putInt(KEY_RESULT_CODE, code)
        parentFragmentManager.setFragmentResult(key, data)
    }

    companion object {
        private const val ARG_REQUEST_KEY = "arg_request_key"
        private const val KEY_RESULT_CODE = "result_code"

        fun resultCode(result: Bundle): Int = result.getInt(KEY_RESULT_CODE)
    }
}
