package com.ixrevan.sns.internal.features.presentation.country.picker;

import androidx.recyclerview.widget.DiffUtil;

import com.ixrevan.sns.internal.features.presentation.country.CountryItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Rows count as the same item when their ids match. Whole-item comparison then decides whether the
 * row is rebound.
 */
public final class CountryItemDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return areContentsTheSame((CountryItem) oldItem, (CountryItem) newItem);
    }

    public boolean areContentsTheSame(CountryItem countryItem, CountryItem countryItem2) {
        return Intrinsics.areEqual(countryItem, countryItem2);
    }

    public boolean areItemsTheSame(CountryItem countryItem, CountryItem countryItem2) {
        return Intrinsics.areEqual(countryItem.getId(), countryItem2.getId());
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return areItemsTheSame((CountryItem) oldItem, (CountryItem) newItem);
    }
}
