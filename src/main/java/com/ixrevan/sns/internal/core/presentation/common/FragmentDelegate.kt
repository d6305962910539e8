/*
 * Lets reusable pieces of fragment behaviour attach to a BaseFragment host and follow its
 * lifecycle. A delegate built from the host registers observers on the host lifecycle and on each
 * view lifecycle. It forwards create, resume, destroy, view-created and view-destroyed events down
 * a tree of child delegates built with the parent constructor, with children notified before the
 * parent's own hook. It also offers accessors onto the host, argument-backed and view-backed
 * property delegates keyed per host, and view-scoped coroutine helpers; the view-scoped ones need
 * the host's view to exist.
 */
package com.ixrevan.sns.internal.core.presentation.common

import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.analytics.AnalyticsDelegate
import com.ixrevan.sns.internal.core.common.ArgumentsUtils
import com.ixrevan.sns.internal.core.common.collectWhenStarted
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.log.AppLogger
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal abstract class FragmentDelegate {

    internal val host: BaseFragment<*, *, *>
    /**
     * Delegates built with the parent constructor; they get no observers of their own and only
     * receive events through this list, in the order they were added.
     */
    private val children: ArrayList<FragmentDelegate> = arrayListOf()
    /**
     * Properties whose caches are dropped after onViewDestroyed runs.
     */
    private val clearables: ArrayList<Clearable> = arrayListOf()

    constructor(host: BaseFragment<*, *, *>) {
        this.host = host
        host.lifecycle.addObserver(lifecycleObserver)
        // The host gets a new view lifecycle each time its view is recreated, so the view observer
        // is attached to every one; a null value, emitted when the view goes away, is skipped.
        host.viewLifecycleOwnerLiveData.observe(host) {
            it?.lifecycle?.addObserver(viewLifecycleObserver)
        }
    }

    constructor(parent: FragmentDelegate) {
        this.host = parent.host
        parent.children.add(this)
    }

    protected abstract val tag: String

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) = dispatchOnCreate()
        override fun onResume(owner: LifecycleOwner) = dispatchOnResume()
        override fun onDestroy(owner: LifecycleOwner) {
            dispatchOnDestroy()
            // Detaches once the host is destroyed, since no further events can come from that
            // lifecycle.
            owner.lifecycle.removeObserver(this)
        }
    }

    private val viewLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) = dispatchOnViewCreated()
        override fun onDestroy(owner: LifecycleOwner) {
            dispatchOnViewDestroyed()
            // Detaches from the finished view lifecycle; the LiveData observer in the host
            // constructor attaches it to the next one.
            owner.lifecycle.removeObserver(this)
        }
    }

    protected open fun onCreated() {
    }

    /**
     * Children are notified before this delegate's own hook, so by the time a parent's onCreated
     * runs every child has already run its own.
     */
    private fun dispatchOnCreate() {
        children.forEach {
            it.dispatchOnCreate()
        }
        logLifecycle("onCreate")
        onCreated()
    }

    /**
     * No overridable hook exists for host destruction; only children and the log see it.
     */
    private fun dispatchOnDestroy() {
        children.forEach {
            it.dispatchOnDestroy()
        }
        logLifecycle("onDestroy")
    }

    protected open fun onResumed() {
    }

    private fun dispatchOnResume() {
        children.forEach {
            it.dispatchOnResume()
        }
        logLifecycle("onResume")
        onResumed()
    }

    protected open fun onViewCreated() {
    }

    private fun dispatchOnViewCreated() {
        children.forEach {
            it.dispatchOnViewCreated()
        }
        logLifecycle("onCreateView")
        onViewCreated()
    }

    protected open fun onViewDestroyed() {
    }

    private fun dispatchOnViewDestroyed() {
        children.forEach {
            it.dispatchOnViewDestroyed()
        }
        logLifecycle("onDestroyView")
        onViewDestroyed()
        // Caches are dropped after onViewDestroyed, so that hook can still reach cached views and
        // bindings.
        clearables.forEach {
            it.clear()
        }
    }

    protected val hostActivity: FragmentActivity
        get() = host.requireActivity()

    protected val activityResultRegistry: ActivityResultRegistry
        get() = hostActivity.activityResultRegistry

    protected val analyticsDelegate: AnalyticsDelegate
        get() = host.analyticsDelegate

    protected val context: Context
        get() = host.requireContext()

    protected val supportFragmentManager: FragmentManager
        get() = hostActivity.supportFragmentManager

    /**
     * Scoped to the view lifecycle, so coroutines launched here are cancelled when the view is
     * destroyed; reading it while there is no view throws, as Fragment.getViewLifecycleOwner does.
     */
    protected val lifecycleScope: LifecycleCoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    protected val logTag: String
        get() = host.logTag

    protected val view: View?
        get() = host.view

    protected val viewLifecycleOwner: LifecycleOwner
        get() = host.viewLifecycleOwner

    protected val viewModel: BaseViewModel
        get() = host.viewModel

    protected fun logLifecycle(msg: String) {
        AppLogger.d(host.logTag, "$tag $msg")
    }

    /**
     * Suffixes a key with the host's uniqueId, e.g. key "flag" with uniqueId 3 gives "flag_3", so
     * argument and result-registry keys of different hosts don't clash.
     */
    protected fun withUniqueId(key: String): String = "${key}_${host.uniqueId}"

    internal interface Clearable {
        fun clear()
    }

    protected fun logError(message: String, t: Throwable) {
        AppLogger.getLogger().e(logTag, "$tag $message", t)
    }

    protected fun collectConfig(collector: (ConfigModel) -> Unit) = lifecycleScope.launch {
        // A null config ends the coroutine without calling the collector.
        val config = viewModel.getConfig() ?: return@launch
        // Re-checked after the suspending call so the collector is not run once the view scope has
        // been cancelled.
        if (!isActive) return@launch
        collector(config)
    }

    protected fun collectStrings(collector: (DynamicRepository.DynamicStrings) -> Unit) = lifecycleScope.launch {
        val strings = viewModel.getStrings()
        if (!isActive) return@launch
        collector(strings)
    }

    internal class BooleanArgument internal constructor(
        private val key: String,
        private val defaultValue: Boolean,
    ) {
        operator fun getValue(thisRef: FragmentDelegate, property: KProperty<*>): Boolean {
            // Falls back to the default both when the host has no arguments bundle and when the
            // key is absent.
            return thisRef.host.arguments?.getBoolean(thisRef.withUniqueId(key), defaultValue) ?: defaultValue
        }

        operator fun setValue(thisRef: FragmentDelegate, property: KProperty<*>, value: Boolean) {
            // Does nothing when the host has no arguments bundle.
            thisRef.host.arguments?.putBoolean(thisRef.withUniqueId(key), value)
        }
    }

    internal class ViewByIdProperty(
        private val id: Int,
        private val viewProvider: () -> View?,
    ) : ReadOnlyProperty<FragmentDelegate, View?>, Clearable {

        /**
         * Set only once a lookup finds the view.
         */
        private var cachedView: View? = null

        override fun getValue(thisRef: FragmentDelegate, property: KProperty<*>): View? {
            var cached = cachedView
            if (cached != null) return cached
            val provided = viewProvider()
            if (provided != null) {
                cached = provided.findViewById(id)
                // A failed lookup is not cached, so the next read tries findViewById again.
                if (cached != null) cachedView = cached
            }
            return cached
        }

        override fun clear() {
            cachedView = null
        }
    }

    internal class ViewBindingProperty<T>(
        private val bindingFactory: (View) -> T,
        private val viewProvider: () -> View?,
    ) : ReadOnlyProperty<FragmentDelegate, T?>, Clearable {

        private var cachedBinding: T? = null

        override fun getValue(thisRef: FragmentDelegate, property: KProperty<*>): T? {
            var cached = cachedBinding
            if (cached != null) return cached
            val provided = viewProvider()
            if (provided != null) {
                val binding = bindingFactory(provided)
                // Cached on the first read that has a view; later reads return the same binding
                // until clear is called.
                cachedBinding = binding
                return binding
            }
            return null
        }

        override fun clear() {
            cachedBinding = null
        }
    }

    internal class ParcelableArgument<P : Parcelable>(
        private val argumentKey: String,
        private val argumentClass: Class<P>,
    ) {
        operator fun getValue(thisRef: FragmentDelegate, property: KProperty<*>): P? {
            // Returns null when the host has no arguments; needs an attached host, since
            // requireContext throws otherwise.
            return thisRef.host.arguments?.let {
                @Suppress("DEPRECATION")
                ArgumentsUtils.getParcelableCompat(it, thisRef.withUniqueId(argumentKey), argumentClass, thisRef.host.requireContext())
            }
        }

        operator fun setValue(thisRef: FragmentDelegate, property: KProperty<*>, parcelable: P?) {
            val key = thisRef.withUniqueId(argumentKey)
            // Assigning null removes the entry instead of storing a null parcelable.
            if (parcelable == null) {
                thisRef.host.arguments?.remove(key)
            } else {
                thisRef.host.arguments?.putParcelable(key, parcelable)
            }
        }
    }

    /**
     * Registers under a host-unique key tied to the view lifecycle, so the launcher is
     * unregistered when the view is destroyed; the registry requires this call before that
     * lifecycle reaches STARTED.
     */
    protected fun <I : Any?, O : Any?> registerForResult(
        key: String,
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>,
    ): ActivityResultLauncher<I> = activityResultRegistry.register(withUniqueId(key), viewLifecycleOwner, contract, callback)

    protected fun booleanArgument(key: String, defaultValue: Boolean) = BooleanArgument(key, defaultValue)

    // The cached view is released when the host's view is destroyed.
    protected fun <T : View> bindView(id: Int): ReadOnlyProperty<FragmentDelegate, T?> {
        // The provider reads the host's current view on each lookup, so after the view is
        // recreated and the cache cleared, the new view is searched.
        val property = ViewByIdProperty(id) { view }
        clearables.add(property)
        @Suppress("UNCHECKED_CAST")
        return property as ReadOnlyProperty<FragmentDelegate, T?>
    }

    internal fun ViewState.observeState(collector: (ViewState.ViewStateData) -> Unit) {
        state.collectWhenStarted(viewLifecycleOwner) {
            // Null states are skipped, so the collector only sees actual data.
            collector(it ?: return@collectWhenStarted)
        }
    }
}
