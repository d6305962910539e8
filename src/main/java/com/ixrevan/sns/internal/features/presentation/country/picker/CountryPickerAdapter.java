/*
 * Shows countries that can be filtered by name and toggled in and out of a selection. The
 * constructor can sort the items by locale-aware name, keeps the result in allItems and submits it
 * with pinned items first. The filter narrows allItems and resubmits it through the same pinning
 * step. Taps reach onItemClicked through each holder's click function, which replaces the
 * selection set and publishes it on the state flow that outside code observes.
 */
package com.ixrevan.sns.internal.features.presentation.country.picker;

import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import com.ixrevan.sns.internal.core.common.LocaleProvider;
import com.ixrevan.sns.internal.features.presentation.country.CountryItem;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.text.StringsKt;

public final class CountryPickerAdapter extends ListAdapter implements Filterable {
    public final boolean isMultiSelect;
    /**
     * Compares names by the rules of the locale from LocaleProvider rather than by raw character
     * codes.
     */
    public final Collator collator;
    public final Comparator comparator;
    public final Filter filter;
    public final List allItems;
    /**
     * Holds the initial selection in multi-select mode and is empty otherwise; moveSelectedFirst
     * reads only this set, not the current selection, so later clicks do not move rows.
     */
    public final Set pinnedItems;
    public Set selectedItems;
    public final MutableStateFlow<Set<CountryItem>> selectionState;
    public final StateFlow<Set<CountryItem>> selection;

    public CountryPickerAdapter(List items, Set selectedItems, boolean sortItems, boolean isMultiSelect) {
        super(new CountryItemDiffCallback());
        this.isMultiSelect = isMultiSelect;
        collator = Collator.getInstance(LocaleProvider.INSTANCE.getLocale());
        comparator = (Comparator<CountryItem>) (first, second) -> compareByName(this, first, second);
        filter = createFilter();
        if (sortItems) {
            // Sorting happens once, here; allItems keeps this order, so filtered results stay
            // sorted too.
            items = CollectionsKt.sortedWith(items, comparator);
        }
        this.allItems = items;
        // In multi-select mode the initially selected items are pinned to the top.
        pinnedItems = isMultiSelect ? selectedItems : SetsKt.emptySet();
        this.selectedItems = selectedItems;
        selectionState = StateFlowKt.MutableStateFlow(selectedItems);
        selection = selectionState;
        // The first display puts pinned items on top; in single-select mode nothing is pinned and
        // the list is submitted unchanged.
        submitList(moveSelectedFirst(items));
    }

    // Removes the item from the selection if it is selected, adds it otherwise.
    public final void onItemClicked(CountryItem item) {
        Set current = this.selectedItems;
        LinkedHashSet updated;
        // Example: with selection {A, B}, clicking B gives {A}, and clicking C gives {A, B, C};
        // LinkedHashSet keeps the insertion order.
        if (current.contains(item)) {
            updated = new LinkedHashSet<>(MapsKt.mapCapacity(current.size()));
            Iterator iterator = current.iterator();
            boolean removed = false;
            while (iterator.hasNext()) {
                Object element = iterator.next();
                boolean keep;
                // Only the first equal element is dropped; the removed flag stops any later match
                // from being skipped.
                if (!removed && kotlin.jvm.internal.Intrinsics.areEqual(element, item)) {
                    removed = true;
                    keep = false;
                } else {
                    keep = true;
                }
                if (keep) {
                    updated.add(element);
                }
            }
        } else {
            updated = new LinkedHashSet<>(MapsKt.mapCapacity(current.size() + 1));
            updated.addAll(current);
            updated.add(item);
        }
        // The previous set is never modified, only replaced, so each emitted value is a new set.
        setSelectedItems(updated);
    }

    public final StateFlow<Set<CountryItem>> getSelection() {
        return selection;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public void onBindViewHolder(CountryViewHolder holder, int position) {
        CountryItem item = (CountryItem) getItem(position);
        // The checked state is read from selectedItems at bind time, so a row shows a change only
        // when it is bound again.
        holder.bind(item, selectedItems.contains(item));
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets a click function bound to this adapter, which routes taps to
        // onItemClicked.
        return CountryViewHolder.Companion.create(parent, new ItemClickFunction(this), isMultiSelect);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CountryViewHolder) holder, position);
    }

    public static final List getAllItems(CountryPickerAdapter adapter) {
        return adapter.allItems;
    }

    public static final int compareByName(CountryPickerAdapter adapter, CountryItem first, CountryItem second) {
        return adapter.collator.compare(first.getName(), second.getName());
    }

    public final void setSelectedItems(Set selectedItems) {
        this.selectedItems = selectedItems;
        selectionState.setValue(selectedItems);
    }

    public static final List orderForDisplay(CountryPickerAdapter adapter, List list) {
        return adapter.moveSelectedFirst(list);
    }

    public final List moveSelectedFirst(List list) {
        // With nothing pinned, display order equals input order, so the same list is returned
        // without copying.
        if (pinnedItems.isEmpty()) {
            return list;
        }
        ArrayList pinned = new ArrayList<>();
        ArrayList others = new ArrayList<>();
        // Example: list [A, B, C, D] with pinned {C} gives [C, A, B, D]; each group keeps its
        // relative order.
        for (Object element : list) {
            CountryItem item = (CountryItem) element;
            if (pinnedItems.contains(item)) {
                pinned.add(element);
                continue;
            }
            others.add(element);
        }
        return CollectionsKt.plus(pinned, others);
    }

    public final Filter createFilter() {
        return new Filter() {
            @Override
            public Filter.FilterResults performFiltering(CharSequence constraint) {
                // Android's Filter runs this method off the main thread, and it reads only
                // allItems, which this class never changes after construction.
                CharSequence query;
                if (constraint != null) {
                    // Surrounding whitespace is ignored, so a query of only spaces shows the full
                    // list.
                    query = StringsKt.trim(constraint);
                } else {
                    query = null;
                }
                List filtered;
                if (query != null && query.length() != 0) {
                    Iterable source = getAllItems(CountryPickerAdapter.this);
                    ArrayList matches = new ArrayList<>();
                    filtered = matches;
                    for (Object element : source) {
                        // The match is a case-insensitive substring test on the name, so the query
                        // ger keeps both Germany and Algeria.
                        if (StringsKt.contains(((CountryItem) element).getName(), query, true)) {
                            matches.add(element);
                        }
                    }
                } else {
                    filtered = getAllItems(CountryPickerAdapter.this);
                }
                Filter.FilterResults results = new Filter.FilterResults();
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, Filter.FilterResults results) {
                List list = null;
                Object values;
                if (results != null) {
                    values = results.values;
                } else {
                    values = null;
                }
                // Null results, or values that are not a List, fall back to an empty list instead of
                // failing.
                if (values instanceof List) {
                    list = (List) values;
                }
                List newList = list == null ? CollectionsKt.emptyList() : list;
                CountryPickerAdapter adapter = CountryPickerAdapter.this;
                // Filtered items pass through the same pinning step, so matching pinned rows stay
                // on top. ListAdapter then diffs them against the current list using
                // CountryItemDiffCallback.
                adapter.submitList(orderForDisplay(adapter, newList));
            }
        };
    }
}
