/*
 * Opens the country picker as a dialog fragment in single- or multi-select mode and reports back
 * through the listener interfaces declared here. Both entry points need a FragmentActivity context
 * and do nothing otherwise. Both share one fragment tag, so at most one picker shows at a time.
 */
package com.ixrevan.sns.internal.features.presentation.country.picker;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixrevan.sns.internal.features.presentation.country.CountryItem;

import java.util.List;
import java.util.Set;

public final class CountryPickerLauncher {
    public static final CountryPickerLauncher INSTANCE = new CountryPickerLauncher();

    public interface MultiSelectListener {
        void onDismiss();

        void onItemsSelected(List<CountryItem> countries);
    }

    public interface SingleSelectListener {

        public abstract class DefaultImpls {
            /**
             * An empty body that implementations can forward to when they have nothing to do on
             * dismiss.
             */
            public static void onDismiss(SingleSelectListener singleSelectListener) {
            }
        }

        void onDismiss();

        void onItemSelected(CountryItem country);
    }

    public final void showMultiSelectPicker(Context context, List<CountryItem> items, Set<CountryItem> selectedItems, MultiSelectListener callback) {
        FragmentManager supportFragmentManager;
        // Any context that is not a FragmentActivity, such as an application context, is turned
        // into null. The guard below then returns without showing anything or throwing.
        if (!(context instanceof FragmentActivity)) {
            context = null;
        }
        FragmentActivity activity = (FragmentActivity) context;
        // A fragment already registered under this tag means a picker is open, so repeated taps
        // cannot stack a second dialog.
        if (activity == null || (supportFragmentManager = activity.getSupportFragmentManager()) == null || supportFragmentManager.findFragmentByTag("CountryPickerDialog") != null) {
            return;
        }
        CountryPickerDialog.Companion.newMultiInstance(items, selectedItems, callback).show(supportFragmentManager, "CountryPickerDialog");
    }

    public final void showSingleSelectPicker(Context context, List<CountryItem> items, SingleSelectListener callback) {
        FragmentManager supportFragmentManager;
        if (!(context instanceof FragmentActivity)) {
            context = null;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (activity == null || (supportFragmentManager = activity.getSupportFragmentManager()) == null || supportFragmentManager.findFragmentByTag("CountryPickerDialog") != null) {
            return;
        }
        CountryPickerDialog.Companion.newSingleInstance(items, kotlin.collections.SetsKt.emptySet(), callback).show(supportFragmentManager, "CountryPickerDialog");
    }
}
