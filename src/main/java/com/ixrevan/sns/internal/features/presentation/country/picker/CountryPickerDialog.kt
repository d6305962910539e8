/*
 * Shows a bottom-sheet list of CountryItem values with a search box and reports either one picked
 * item or a set of checked items to a listener. The factories pack the items, preselection, mode
 * and sort flag into the arguments bundle. onCreate picks a presenter by mode, and onViewCreated
 * builds the adapter and hands it to that presenter, which watches the adapter's selection flow.
 * Single mode reports the first non-empty selection and closes the dialog. Multi mode shows a
 * count on the submit button and reports when that button is pressed.
 */
package com.ixrevan.sns.internal.features.presentation.country.picker

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.analytics.analyticsEvents
import com.ixrevan.sns.internal.core.common.collectIn
import com.ixrevan.sns.internal.core.common.collectWhenStarted
import com.ixrevan.sns.internal.core.common.getScreenType
import com.ixrevan.sns.internal.features.presentation.common.BaseBottomSheetDialog
import com.ixrevan.sns.internal.features.presentation.country.CountryItem
import com.ixrevan.sns.internal.features.presentation.country.picker.CountryPickerLauncher.MultiSelectListener
import com.ixrevan.sns.internal.features.presentation.country.picker.CountryPickerLauncher.SingleSelectListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class CountryPickerDialog : BaseBottomSheetDialog() {

    /**
     * Read from the arguments on every access; entries that are not CountryItem are dropped, and a
     * missing array gives an empty list.
     */
    private val items: List<CountryItem>
        get() = requireArguments().getParcelableArray("extra_items")?.mapNotNull { it as? CountryItem } ?: emptyList()

    private val preselectedItems: List<CountryItem>
        get() = requireArguments().getParcelableArray(
            "extra_preselected_items"
        )
            ?.mapNotNull { it as? CountryItem }
            ?: emptyList()

    /**
     * Both factories put this key, so reading it throws only if the dialog was built without them.
     */
    private val selectionMode: SelectionMode
        get() = requireArguments().getParcelable<SelectionMode>("extra_selection_mode")!!

    /**
     * Defaults to true when the key is absent; both factories also store true.
     */
    private val isSortEnabled: Boolean
        get() = requireArguments().getBoolean("extra_sort", true)

    /**
     * Assigned in onCreate and read in onViewCreated, so onCreate must run first.
     */
    private lateinit var presenter: PickerPresenter

    /**
     * Listeners live only in these fields and not in the bundle, so a recreated instance starts
     * with both null.
     */
    private var singleListener: SingleSelectListener? = null
    private var multiListener: MultiSelectListener? = null

    companion object {

        fun newSingleInstance(
            items: List<CountryItem>,
            preselectedItems: Set<CountryItem> = emptySet(),
            listener: SingleSelectListener,
        ): CountryPickerDialog = CountryPickerDialog().apply {
            this.singleListener = listener
            arguments = Bundle().apply {
                putParcelable("extra_selection_mode", SelectionMode.SINGLE)
                putParcelableArray("extra_items", items.toTypedArray())
                putParcelableArray("extra_preselected_items", preselectedItems.toTypedArray())
                putBoolean("extra_sort", true)
            }
        }

        fun newMultiInstance(
            items: List<CountryItem>,
            preselectedItems: Set<CountryItem>,
            listener: MultiSelectListener,
        ): CountryPickerDialog = CountryPickerDialog().apply {
            this.multiListener = listener
            arguments = Bundle().apply {
                putParcelable("extra_selection_mode", SelectionMode.MULTI)
                putParcelableArray("extra_items", items.toTypedArray())
                putParcelableArray("extra_preselected_items", preselectedItems.toTypedArray())
                putBoolean("extra_sort", true)
            }

        }
    }

    /**
     * itemsFlow gives the submit button text, and null hides the button; setListener receives the
     * adapter; config.showCheckboxes is passed to the adapter.
     */
    interface PickerPresenter {
        val itemsFlow: Flow<CharSequence?>
        fun submit()
        fun setListener(adapter: CountryPickerAdapter)
        val config: Config

        data class Config(
            val showCheckboxes: Boolean,
        )
    }

    inner class SingleSelectPresenter(private val listener: SingleSelectListener?) : PickerPresenter {

        override val config = PickerPresenter.Config(false)

        /**
         * Starts as null, so selectedItems stays the empty set until setListener emits an adapter.
         */
        private val adapterFlow = MutableStateFlow<CountryPickerAdapter?>(null)

        /**
         * flatMapLatest follows the newest adapter's selection, and Eagerly starts collecting in
         * the fragment's lifecycleScope at once.
         */
        private val selectedItems: StateFlow<Set<CountryItem>> = adapterFlow
            .filterNotNull()
            .flatMapLatest { it.selection }
            .stateIn(lifecycleScope, SharingStarted.Eagerly, emptySet())

        /**
         * Always null, so single mode never shows the submit button.
         */
        override val itemsFlow: Flow<CharSequence?>
            get() = flowOf(null)

        override fun setListener(adapter: CountryPickerAdapter) {
            // The adapter is emitted before collection starts; empty sets are skipped, and
            // distinctUntilChanged keeps the same first item from being reported twice in a row.
            lifecycleScope.launch {
                adapterFlow.emit(adapter)
                // The first selected item is reported and the picker closes
                selectedItems
                    .filter { it.isNotEmpty() }
                    .map { it.first() }
                    .filterNotNull()
                    .distinctUntilChanged()
                    .collectIn(lifecycleScope) { item ->
                        listener?.onItemSelected(item)
                        // Dismissing runs onDismiss, so the listener gets onItemSelected and then
                        // onDismiss.
                        dismiss()
                    }
            }
        }

        /**
         * Nothing to do here because single mode reports on selection and the submit button stays
         * hidden.
         */
        override fun submit() {
        }
    }

    inner class MultiSelectPresenter(private val listener: MultiSelectListener?) : PickerPresenter {

        override val config = PickerPresenter.Config(true)

        private val adapterFlow = MutableStateFlow<CountryPickerAdapter?>(null)

        val selectedItems: StateFlow<Set<CountryItem>> = adapterFlow
            .filterNotNull()
            .flatMapLatest { it.selection }
            .stateIn(lifecycleScope, SharingStarted.Eagerly, emptySet())

        /**
         * Example: with 3 items selected, "{count}" in the multiple-selection string becomes "3";
         * with 0 the nothing-selected string is used, and if getStrings() returns null the text is
         * null and the button hides.
         */
        override val itemsFlow: Flow<CharSequence?>
            get() = selectedItems
                .map { it.size }
                .map { count ->
                    if (count > 0) {
                        getStrings()?.getString("sns_countries_action_selectMultiple")
                            ?.replace("{count}", count.toString())
                    } else {
                        getStrings()?.getString("sns_countries_action_selectNothing")
                    }
                }

        override fun setListener(adapter: CountryPickerAdapter) {
            lifecycleScope.launch {
                adapterFlow.emit(adapter)
            }
        }

        /**
         * Reports a snapshot of the current selection in the set's iteration order, then closes.
         */
        override fun submit() {
            listener?.onItemsSelected(selectedItems.value.toList())
            dismiss()
        }
    }

    /**
     * Parcels by constant name; createFromParcel reads it back with valueOf, so the written name
     * must match a constant.
     */
    enum class SelectionMode : Parcelable {
        SINGLE,
        MULTI,
        ;

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        class SelectionModeCreator : Parcelable.Creator<SelectionMode> {

            override fun createFromParcel(parcel: Parcel): SelectionMode {
                return SelectionMode.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SelectionMode?> = arrayOfNulls(size)

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SelectionMode> = SelectionModeCreator()
        }
    }

    private fun trackScreenView() {
        // Falls back to "TYPE_UNKNOWN" when no screen type is found.
        val themeType = getScreenType(this) ?: "TYPE_UNKNOWN"
        analyticsEvents().screen(Screen.CountriesScreen, themeType).appear().open().build().send()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel is followed by onDismiss, which tells the listeners once.
    }

    /**
     * Each non-null listener gets onDismiss, whether the dialog closed by selection, submit, close
     * button or cancel.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        multiListener?.onDismiss()
        singleListener?.onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation from saved state the listeners are gone, so the dialog closes itself
        // and returns before a presenter is assigned.
        if (savedInstanceState != null && singleListener == null && multiListener == null) {
            dismiss()
            return
        }

        // The when covers both modes, and each presenter gets only its own listener.
        presenter = when (selectionMode) {
            SelectionMode.SINGLE -> SingleSelectPresenter(singleListener)
            SelectionMode.MULTI -> MultiSelectPresenter(multiListener)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding nothing below is set up.
        val binding = binding() ?: return

        setupView(binding.toolbar)
        binding.toolbar.setOnCloseButtonClickListener { dismiss() }

        setupView(binding.searchInput)
        // Keeps only preselected items that also appear in the list, by CountryItem equality; for
        // example, items {A, B} and preselected {B, C} give {B}.
        val selectedItemsSet = preselectedItems.intersect(items.toSet())
        val adapter = CountryPickerAdapter(
            items,
            selectedItemsSet,
            isSortEnabled,
            presenter.config.showCheckboxes,
        )
        // The presenter starts watching this adapter's selection from here.
        presenter.setListener(adapter)

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Each edit re-filters the adapter with the full current text, which may be null.
            override fun afterTextChanged(s: Editable?) {
                val searchText = s?.toString()
                adapter.filter.filter(searchText)
            }
        }
        binding.searchInput.editText?.addTextChangedListener(textWatcher)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        setupView(binding.recyclerView)
        binding.recyclerView.adapter = adapter

        binding.submitButton.setOnClickListener { presenter.submit() }
        // Collected only while the view is started; a null text hides the button.
        presenter.itemsFlow.collectWhenStarted(viewLifecycleOwner) { text ->
            binding.submitButton.isVisible = text != null
            binding.submitButton.text = text
        }

        trackScreenView()
    }
}
