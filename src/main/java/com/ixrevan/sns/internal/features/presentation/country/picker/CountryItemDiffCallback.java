/*
 * Tells the list differ how to compare country rows. Two items are the same row when their ids
 * match, and a matched row is rebound only when the two items differ by equals.
 */
package com.ixrevan.sns.internal.features.presentation.country.picker;

import androidx.recyclerview.widget.DiffUtil;

import com.ixrevan.sns.internal.features.presentation.country.CountryItem;

import kotlin.jvm.internal.Intrinsics;

public final class CountryItemDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        // The Object overloads only cast to CountryItem, so the list must hold nothing but
        // CountryItem values.
        return areContentsTheSame((CountryItem) oldItem, (CountryItem) newItem);
    }

    public boolean areContentsTheSame(CountryItem oldItem, CountryItem newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }

    public boolean areItemsTheSame(CountryItem oldItem, CountryItem newItem) {
        return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return areItemsTheSame((CountryItem) oldItem, (CountryItem) newItem);
    }
}
