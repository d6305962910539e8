/*
 * Gives every SDK screen a shared lifecycle around its view model: inflation, collection bound to
 * the view, analytics on resume and pause, and closing through the host. Subclasses override the
 * open members to give a binding or layout, render state, veto finishing or take keys, while
 * handleEvent maps common events onto the host's AppListener. serviceLocator needs a
 * CoreDependencies.Owner activity, while appListener is just null under another host.
 */
package com.ixrevan.sns.core.presentation.base

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixrevan.sns.internal.core.analytics.AnalyticsDelegate
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.analytics.trackScreenClosed
import com.ixrevan.sns.internal.core.analytics.trackScreenOpened
import com.ixrevan.sns.internal.core.common.FinishReason
import com.ixrevan.sns.internal.core.common.ScreenPayloads
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.presentation.utils.ScreenResolver
import com.ixrevan.sns.internal.log.AppLogger
import com.ixrevan.sns.internal.log.LogTagFactory
import kotlinx.coroutines.launch

internal typealias BaseBindingFragment<VB, S, VM> = BaseFragment<VB, S, VM>

internal typealias BaseMviFragment<VB, S, VM> = BaseFragment<VB, S, VM>

/**
 * The base of every SDK screen: it inflates the view (a binding, or [layoutId] when there is none),
 * then collects the view model's state into [renderState] and its events into [handleEvent] while
 * the view is started.
 */
internal abstract class BaseFragment<VB : ViewBinding, S, VM : BaseViewModel> : CoreFragment(), ScreenPayloads {

    abstract val viewModel: VM

    abstract val idDocSetType: String

    open val screen: Screen
        get() = ScreenResolver.resolveScreen(this)

    open val logTag: String
        get() = LogTagFactory.tag(this)

    open val layoutId: Int?
        get() = null

    /** A screen showing the "powered by" line hides it when the strings give it no text. */
    open val poweredByText: TextView?
        get() = null

    // Throws when detached or when the activity is not an Owner, so read it only while attached.
    val serviceLocator: CoreDependencies
        get() = (requireActivity() as CoreDependencies.Owner).serviceLocator

    // Null when detached or under another host; then progress events are dropped and finish falls
    // back to finishing the activity.
    val appListener: AppListener?
        get() = activity as? AppListener

    // Built on first use with the screen and type of that moment, so idDocSetType must be ready by
    // then.
    val analyticsDelegate: AnalyticsDelegate by lazy { AnalyticsDelegate(screen, idDocSetType) }

    /** Kept in the arguments, so it stays the same for this screen across recreation. */
    val uniqueId: Int
        get() {
            // Creates the arguments bundle when there is none, and takes the id from a counter
            // shared by all screens on first read, e.g. the first three screens read get 1, 2 and
            // 3.
            val args = arguments ?: Bundle().also { arguments = it }
            if (!args.containsKey(ARG_UNIQUE_ID)) args.putInt(ARG_UNIQUE_ID, nextUniqueId++)
            return args.getInt(ARG_UNIQUE_ID)
        }

    private var binding: VB? = null

    fun getBindingOrNull(): VB? = binding

    /** A screen without a binding returns null and gives [layoutId] instead. */
    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(inflater, container)
        // A binding wins over layoutId; with neither the fragment has no view and onViewCreated is
        // never called.
        return binding?.root ?: layoutId?.let { inflater.inflate(it, container, false) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        poweredByText?.let { text ->
            viewLifecycleOwner.lifecycleScope.launch {
                val powered = viewModel.getStrings().getString("sns_general_poweredBy")
                text.text = powered
                text.visibility = if (powered.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collections restart on every start and stop on every stop; events run in their
            // own launch so they are collected alongside screenState rather than after it. Null
            // states are skipped, and each render gets the savedInstanceState of view creation,
            // also after restarts.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.events.collect { handleEvent(it) } }
                viewModel.screenState.collect { state ->
                    @Suppress("UNCHECKED_CAST")
                    if (state != null) renderState(state as S, savedInstanceState)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so each time the screen resumes one open and one close are tracked.
        analyticsDelegate.trackScreenOpened(screen, idDocSetType, getOpenPayload())
    }

    override fun onPause() {
        super.onPause()
        analyticsDelegate.trackScreenClosed(screen, idDocSetType, getClosePayload())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the view so the fragment holds no destroyed views; getBindingOrNull returns
        // null until the next onCreateView.
        binding = null
    }

    open fun renderState(state: S, savedInstanceState: Bundle?) {
    }

    open fun handleEvent(event: BaseViewModel.Event) {
        when (event) {
            is BaseViewModel.ShowProgress -> appListener?.showProgress(event.show)
            is BaseViewModel.Finish -> {
                // The payload is sent as a result before the screen closes, in both the popped and
                // the host-close case.
                event.payload?.let { sendResult(RESULT_OK, bundleOf(KEY_PAYLOAD to it)) }
                finish(event.reason)
            }
            is BaseViewModel.Error -> Toast.makeText(requireContext(), event.message, Toast.LENGTH_LONG).show()
            is BaseViewModel.ErrorEvent -> showError(event)
            else -> AppLogger.d(logTag, "Unhandled event $event")
        }
    }

    private fun showError(event: BaseViewModel.ErrorEvent) {
        AppLogger.e(logTag, "Error on $idDocSetType: ${event.error}")
        // Not cancelable: the user must pick OK, which passes the error to onHandleError, or
        // Cancel, which passes it to onErrorCancelled.
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(event.message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.onHandleError(event.error) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> viewModel.onErrorCancelled(event.error) }
            .show()
    }

    /** Returns false to keep the screen open. */
    open fun onFinishCalled(finishReason: FinishReason): Boolean = true

    /** Closes this screen: back to the previous one, or out of the host when it is the first. */
    fun finish(reason: FinishReason = FinishReason.CloseRequested) {
        // A false from onFinishCalled vetoes closing; with no back stack the host decides, and
        // SNSAppActivity.close answers a close request with the exit survey.
        if (!onFinishCalled(reason)) return
        AppLogger.i(logTag, "finish: $reason")
        val fragmentManager = parentFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            appListener?.close(reason) ?: requireActivity().finish()
        }
    }

    /** Replaces this screen in its container; back returns to it. */
    fun navigateTo(fragment: Fragment, tag: String? = null) {
        // Uses this fragment's container id, so the screen must sit in a container view.
        parentFragmentManager.beginTransaction()
            .replace(id, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /** Null leaves the key to the host. */
    open fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean? = null

    companion object {
        const val RESULT_OK = 1
        const val KEY_PAYLOAD = "payload"
        private const val ARG_UNIQUE_ID = "arg_unique_id"
        private var nextUniqueId = 1
    }
}
