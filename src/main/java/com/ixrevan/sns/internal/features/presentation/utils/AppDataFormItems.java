/*
 * Converts a FieldModel.Value into a form item tagged "appdata". A Select value becomes a
 * FormItemSelect: its options are copied into ListItemResponse entries inside a FormFieldResponse,
 * and the display value comes from the first option whose key is selected. A Text value becomes a
 * FormItemText, and any other value yields null. toFormItemWithDefaults applies its mask and then
 * delegates to toFormItem.
 */
package com.ixrevan.sns.internal.features.presentation.utils;

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem;
import com.ixrevan.sns.internal.features.data.model.common.FieldModel;
import com.ixrevan.sns.internal.features.data.model.common.remote.response.FormFieldResponse;
import com.ixrevan.sns.internal.features.data.model.common.remote.response.ListItemResponse;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AppDataFormItems {
    /**
     * Only bit 1 of mask is read, and it replaces str with null. The last argument is never read.
     */
    public static FormItem toFormItemWithDefaults(FieldModel.Value value, String str, int mask, Object unused) {
        if ((mask & 1) != 0) {
            str = null;
        }
        return toFormItem(value, str);
    }

    public static final FormItem toFormItem(FieldModel.Value value, String str) {
        if (value instanceof FieldModel.Value.Select) {
            FieldModel.Value.Select select = (FieldModel.Value.Select) value;
            Iterable items = select.getItems();
            // The list is pre-sized to the item count when items is a Collection, otherwise to 10.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
            Iterator it = items.iterator();
            while (it.hasNext()) {
                FieldModel.Value.Select.Option option = (FieldModel.Value.Select.Option) it.next();
                arrayList.add(new ListItemResponse(option.getKey(), option.getValue(), null));
            }
            // str goes in first, the selected key second and the converted options ninth. Every
            // other slot is null.
            FormFieldResponse formFieldResponse = new FormFieldResponse(str, select.getSelectedKey(), null, null, null, null, null, null, arrayList, null);
            ListItemResponse listItemResponse = null;
            // Scans the options in their original order and keeps the first whose key is in
            // getSelectedItems. For example, options a and b with selected items {b} pick b, so
            // its value is displayed. If nothing matches, the display value is null.
            for (Object item : arrayList) if (select.getSelectedItems().contains(((ListItemResponse) item).getKey())) { listItemResponse = (ListItemResponse) item; break; }
            String selectedValue = listItemResponse != null ? listItemResponse.getValue() : null;
            return new FormItem.FormItemSelect(formFieldResponse, "appdata", selectedValue, false, null);
        } else if (value instanceof FieldModel.Value.Text) {
            // The text value is passed on through toString.
            return new FormItem.FormItemText(((FieldModel.Value.Text) value).getValue().toString(), "appdata");
        } else {
            return null;
        }
    }
}
