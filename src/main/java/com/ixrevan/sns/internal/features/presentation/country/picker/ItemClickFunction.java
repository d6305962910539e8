/*
 * Adapts CountryPickerAdapter.onItemClicked into a one-argument Kotlin function bound to a given
 * adapter, so view holders can report taps without knowing the adapter type.
 */
package com.ixrevan.sns.internal.features.presentation.country.picker;

import com.ixrevan.sns.internal.features.presentation.country.CountryItem;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ItemClickFunction extends FunctionReferenceImpl implements Function1 {
    public ItemClickFunction(Object obj) {
        super(1, obj, CountryPickerAdapter.class, "onItemClicked", "onItemClicked(Lcom/ixrevan/sns/internal/features/presentation/country/CountryItem;)V", 0);
    }

    public final void handleItemClick(CountryItem countryItem) {
        ((CountryPickerAdapter) this.receiver).onItemClicked(countryItem);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // The argument must be a CountryItem; the call returns Unit because onItemClicked has no
        // result.
        handleItemClick((CountryItem) obj);
        return kotlin.Unit.INSTANCE;
    }
}
