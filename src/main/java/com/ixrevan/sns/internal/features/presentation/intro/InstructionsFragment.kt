/*
 * Shows one intro scene and returns the caller's data when the user continues. The scene's title
 * and text come from dynamic strings whose keys are built from the scene name in the
 * NavigationRequest argument. Those strings load in a coroutine tied to the view's lifecycle,
 * while the Continue listener is set at once. On Continue, the fragment sends RESULT_OK with the
 * stored Parcelable as the payload, then pops itself. newInstance must be used, because both the
 * request and the data are read back from the arguments bundle it fills.
 */
package com.ixrevan.sns.internal.features.presentation.intro

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.presentation.base.CoreFragment
import com.ixrevan.sns.internal.core.common.ArgumentsUtils
import com.ixrevan.sns.internal.core.common.setTextOrHide
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.common.NavigationRequest
import kotlinx.coroutines.launch

/**
 * The instructions (intro scene) screen the host opens for [AppListener.openScreen][com.ixrevan.sns.core.presentation.base.AppListener.openScreen]:
 * it shows the scene's texts and, on Continue, hands the caller's data back as the payload under the request key.
 */
internal class InstructionsFragment : CoreFragment() {

    /**
     * Read from the arguments on every access. requireNotNull throws if the request is absent, so
     * a fragment not built through newInstance fails as soon as its view is created.
     */
    private val request: NavigationRequest
        get() = requireNotNull(ArgumentsUtils.getParcelableCompat(requireArguments(), ARG_REQUEST, NavigationRequest::class.java, null))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sns_fragment_instructions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A scene named "start" gives the keys "sns_instructions_start_title" and
        // "sns_instructions_start_text".
        val prefix = "sns_instructions_${request.sceneName}"
        val continueButton = ViewCompat.requireViewById<Button>(view, R.id.sns_instructions_continue)
        // The host activity must implement CoreDependencies.Owner, or the cast below throws
        // ClassCastException. The job is cancelled with the view, so late strings are never
        // applied to a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            val strings = (requireActivity() as CoreDependencies.Owner).serviceLocator.dynamicRepository.getStrings()
            ViewCompat.requireViewById<TextView>(view, R.id.sns_instructions_title).setTextOrHide(strings.getString("${prefix}_title"))
            ViewCompat.requireViewById<TextView>(view, R.id.sns_instructions_text).setTextOrHide(strings.getString("${prefix}_text"))
            continueButton.text = strings.getString("sns_instructions_action_continue")
        }
        // Set before the strings arrive, so Continue already works while the button still shows
        // its layout text.
        continueButton.setOnClickListener {
            // The data may be null, in which case the payload key holds null.
            val data = ArgumentsUtils.getParcelableCompat(requireArguments(), ARG_DATA, Parcelable::class.java, null)
            // The result is sent before the pop, while this fragment is still attached to its
            // parentFragmentManager.
            sendResult(BaseFragment.RESULT_OK, bundleOf(BaseFragment.KEY_PAYLOAD to data))
            parentFragmentManager.popBackStack()
        }
    }

    companion object {
        private const val ARG_REQUEST = "arg_request"
        private const val ARG_DATA = "arg_data"

        /**
         * data is optional; the request is required by the request getter.
         */
        fun newInstance(request: NavigationRequest, data: Parcelable?): CoreFragment = InstructionsFragment().apply {
            arguments = bundleOf(ARG_REQUEST to request, ARG_DATA to data)
        }
    }
}
