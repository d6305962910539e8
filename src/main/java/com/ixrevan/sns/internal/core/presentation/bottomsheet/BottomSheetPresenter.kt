/*
 * Drives a tagged bottom sheet in a host fragment's child fragment manager: it shows or dismisses
 * the sheet, binds itself as the sheet's listener, and styles the sheet once its dialog shows.
 * Subclasses supply the tag, the content view and the analytics state, and get hooks for
 * configuring, showing, cancelling and dismissing. The sheet's view lifecycle, not the host's,
 * calls onHostCreate and onHostDestroy and clears the view bindings made here. Show, dismiss and
 * click events go to analytics according to whether state is Visible or Error.
 */
package com.ixrevan.sns.internal.core.presentation.bottomsheet

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.RectF
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.R
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.presentation.helper.ThemeHelper
import com.ixrevan.sns.core.presentation.helper.attrColor
import com.ixrevan.sns.core.theme.SNSColorElement
import com.ixrevan.sns.core.theme.SNSMetricElement
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.presentation.common.FragmentDelegate
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel

internal abstract class BottomSheetPresenter : FragmentDelegate {

    protected abstract val sheetTag: String

    /**
     * Null while no sheet is attached, after the sheet fragment is destroyed, and while the
     * attached sheet has no view.
     */
    private val sheetView: View? get() = sheet?.view

    private var sheet: BottomSheetFragment? = null

    protected abstract val state: BottomSheetState

    protected abstract fun onHostCreate()

    protected open fun onHostDestroy() {}

    protected open fun applyDim(sheet: BottomSheetDialog) {
        // Dims the window behind the sheet by a tenth, where 0 leaves it undimmed and 1 makes it
        // fully dark.
        sheet.window?.setDimAmount(0.1f)
    }

    protected open fun onSheetConfigured(
        behavior: BottomSheetBehavior<FrameLayout>,
        bottomSheet: FrameLayout,
    ) = Unit

    protected open fun onSheetDismiss(di: DialogInterface) = Unit

    protected open fun onSheetCancel(di: DialogInterface) = Unit

    protected open fun onSheetReady(sheet: BottomSheetDialog) = Unit

    protected abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View

    /**
     * Filled by bindViewById and bindFunction and cleared each time the sheet's view is destroyed.
     */
    private val clearables = mutableListOf<FragmentDelegate.Clearable>()

    private fun trackShow() {
        // Reads state at call time: a Visible state reports its screen together with the current
        // analytics screen, and an Error state reports its screen name as a custom event.
        when (val current = state) {
            is BottomSheetState.Visible -> {
                analyticsDelegate.screenAppear(
                    current.screen,
                    analyticsDelegate.currentScreen(),
                )
            }
            is BottomSheetState.Error -> {
                analyticsDelegate.customAppear(current.screenName)
            }
        }
    }

    private fun trackDismiss() {
        when (val current = state) {
            is BottomSheetState.Visible -> {
                analyticsDelegate.screenDisappear(
                    current.screen,
                    analyticsDelegate.currentScreen(),
                )
            }
            is BottomSheetState.Error -> {
                analyticsDelegate.customDisappear(current.screenName)
            }
        }
    }

    private val sheetListener = object : BottomSheetFragment.Listener {
        override fun onCancel(di: DialogInterface) {
            this@BottomSheetPresenter.onSheetCancel(di)
        }

        override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
            return this@BottomSheetPresenter.createView(inflater, container)
        }

        override fun onDismiss(di: DialogInterface) {
            // Reported before the subclass hook runs, so the event reads state as it is at
            // dismissal.
            trackDismiss()
            this@BottomSheetPresenter.onSheetDismiss(di)
        }

        override fun onShow(di: DialogInterface) {
            val sheet = di as BottomSheetDialog
            // A sheet restored without its listener has no content, so there is nothing to style.
            val bottomSheet = sheet.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Keeps the top corners rounded when the sheet expands to full height, instead of
            // letting the behavior square them off.
            behavior.setShouldRemoveExpandedCorners(false)

            // Subclasses adjust the behavior here, before the background and dim are applied and
            // before the appear event is sent.
            this@BottomSheetPresenter.onSheetConfigured(behavior, bottomSheet)

            applyBackground(bottomSheet)
            applyDim(sheet)
            trackShow()
            this@BottomSheetPresenter.onSheetReady(sheet)
        }
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) = onHostCreate()

        override fun onDestroy(owner: LifecycleOwner) {
            onHostDestroy()
            clearables.forEach {
                it.clear()
            }
            // Removed once destroyed; the sheet's next view gets the observer again through the
            // LiveData in attachSheet.
            owner.lifecycle.removeObserver(this)
        }
    }

    private val sheetDestroyObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // Dropping the reference makes sheetView return null and lets a later showSheet attach
            // a fresh fragment.
            sheet = null
            owner.lifecycle.removeObserver(this)
        }
    }

    protected constructor(fragment: BaseFragment<*, *, *>) : super(fragment)

    protected constructor(parent: FragmentDelegate) : super(parent)

    override fun onCreated() {
        // A sheet restored by the fragment manager has lost its listener, so it is bound again as
        // the host is created, before the sheet makes its view and shows.
        findSheet()?.also {
            attachSheet(it)
        }
    }

    /**
     * Only logs when a fragment with sheetTag is already in the host's child fragment manager, so
     * repeated calls show one sheet.
     */
    protected fun showSheet() {
        findSheet()?.also {
            logLifecycle("Bottom sheet already visible")
            return
        }
        val fragment = BottomSheetFragment()
        attachSheet(fragment)
        fragment.show(host.childFragmentManager, sheetTag)
        logLifecycle("Showing bottom sheet")
    }

    protected fun dismissSheet() {
        // dismiss returns Unit, so the log runs only when no sheet is found.
        findSheet()?.dismiss() ?: logLifecycle("Bottom sheet is dismissed")
    }

    private fun attachSheet(fragment: BottomSheetFragment) {
        // Rebinding the same instance is skipped so its observers are not added twice.
        if (sheet == fragment) {
            return
        }
        val oldSheet = sheet
        if (oldSheet != null) {
            oldSheet.setListener(null)
            oldSheet.lifecycle.removeObserver(sheetDestroyObserver)
            // viewLifecycleOwner throws while a fragment has no view, hence the check.
            if (oldSheet.view != null) {
                oldSheet.viewLifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            }
        }
        sheet = fragment
        fragment.setListener(sheetListener)
        fragment.lifecycle.addObserver(sheetDestroyObserver)
        // Observed with the sheet itself as owner, so each new view lifecycle of the sheet gets
        // lifecycleObserver, and the observation ends with the sheet.
        fragment.viewLifecycleOwnerLiveData.observe(
            fragment,
            Observer { viewOwner ->
                viewOwner?.lifecycle?.addObserver(lifecycleObserver)
            },
        )
    }

    private fun findSheet(): BottomSheetFragment? {
        val fragmentManager = host.childFragmentManager
        // show commits its transaction asynchronously; running pending transactions first lets a
        // sheet that was just shown be found by its tag.
        fragmentManager.executePendingTransactions()
        return fragmentManager.findFragmentByTag(sheetTag) as? BottomSheetFragment
    }

    @Suppress("SameParameterValue")
    protected open fun applyBackground(bottomSheet: FrameLayout) {
        val helper = ThemeHelper
        val theme = helper.theme
        val background = theme?.let {
            helper.getColor(it, SNSColorElement.BOTTOM_SHEET_BACKGROUND, bottomSheet.attrColor())
        }

        var radius = theme?.let {
            helper.getMetric(it, SNSMetricElement.BOTTOM_SHEET_CORNER_RADIUS)
        }

        // If the background is not a MaterialShapeDrawable, the theme color is never applied. The container is only
        // made transparent.
        val drawable = bottomSheet.background as? MaterialShapeDrawable

        if (drawable == null) {
            if (background != null) {
                bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            }
        } else {
            // Fallback order is the theme metric, then shapeAppearanceMediumComponent; if neither
            // resolves, the shape is left as it is. A radius of 16 gives top corners of 16 px and
            // bottom corners of 0.
            if (radius == null) {
                radius = resolveCornerRadius()
            }
            radius?.let {
                // Rounded top corners, square bottom corners
                val builder = drawable.shapeAppearanceModel.toBuilder()
                builder.setTopLeftCorner(RoundedCornerTreatment())
                builder.setTopLeftCornerSize(AbsoluteCornerSize(it))
                builder.setTopRightCorner(RoundedCornerTreatment())
                builder.setTopRightCornerSize(AbsoluteCornerSize(it))
                builder.setBottomLeftCorner(RoundedCornerTreatment())
                builder.setBottomLeftCornerSize(AbsoluteCornerSize(0f))
                builder.setBottomRightCorner(RoundedCornerTreatment())
                builder.setBottomRightCornerSize(AbsoluteCornerSize(0f))
                drawable.setShapeAppearanceModel(builder.build())
            }
            if (background != null) {
                drawable.fillColor = ColorStateList.valueOf(background)
                // Clearing the content view's background leaves the filled shape as the visible
                // sheet color.
                sheetView?.background = null
            }
        }
    }

    /**
     * Returns the top-left corner size of the theme's medium component shape, or null when the
     * attribute does not resolve.
     */
    private fun resolveCornerRadius(): Float? {
        val typedValue = TypedValue()
        val resolved = context.theme.resolveAttribute(
            R.attr.shapeAppearanceMediumComponent,
            typedValue,
            true,
        )
        return if (resolved) {
            // The size is read against the empty shared rect, so an absolute size comes through as
            // is and a size relative to bounds comes out as 0.
            ShapeAppearanceModel.builder(context, typedValue.resourceId, 0).build().topLeftCornerSize.getCornerSize(scratchRect)
        } else {
            null
        }
    }

    /**
     * Clicks are reported the same way as show and dismiss: by screen for Visible and by custom
     * screen name for Error, with params passed unchanged.
     */
    protected fun trackClick(control: Control, params: Map<String, Any> = emptyMap()) {
        when (val current = state) {
            is BottomSheetState.Visible -> {
                analyticsDelegate.screenClick(
                    current.screen,
                    analyticsDelegate.currentScreen(),
                    control,
                    params,
                )
            }
            is BottomSheetState.Error -> {
                analyticsDelegate.customClick(
                    control,
                    params,
                    current.screenName,
                )
            }
        }
    }

    /**
     * The property finds its view through sheetView, so it resolves against whichever sheet is
     * attached and is cleared when that sheet's view is destroyed.
     */
    protected fun bindViewById(@IdRes id: Int): FragmentDelegate.ViewByIdProperty =
        FragmentDelegate.ViewByIdProperty(id) {
            sheetView
        }.also {
            clearables.add(it)
        }

    protected fun <T> bindFunction(bindingBuilder: (View) -> T): FragmentDelegate.ViewBindingProperty<T> =
        FragmentDelegate.ViewBindingProperty(bindingBuilder) {
            sheetView
        }.also {
            clearables.add(it)
        }

    /**
     * The host's own view callbacks do nothing here; view setup and teardown follow the sheet's
     * view lifecycle instead.
     */
    final override fun onViewCreated() = Unit

    final override fun onViewDestroyed() = Unit

    companion object {

        /**
         * One empty rect shared by all presenters, used only as bounds when reading a corner size.
         */
        private val scratchRect = RectF()

    }

}
