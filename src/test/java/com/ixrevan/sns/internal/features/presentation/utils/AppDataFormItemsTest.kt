/*
 * Checks how AppDataFormItems.toFormItem turns app data values into form items tagged "appdata",
 * covering selects with and without a selection, text, and null.
 */
package com.ixrevan.sns.internal.features.presentation.utils

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.common.FieldModel.Value
import com.ixrevan.sns.internal.features.data.model.common.remote.response.FormFieldResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.ListItemResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AppDataFormItemsTest {

    @Test
    fun selectKeepsItsOptionsAndShowsTheSelectedValueTextIsShownAndNothingElse() {
        val options = listOf(Value.Select.Option("de", "Germany"), Value.Select.Option("fr", "France"))
        val items = listOf(ListItemResponse("de", "Germany"), ListItemResponse("fr", "France"))
        // A select keeps its options as list items, and its field carries the given name and
        // selected key. The display value is the selected option's label, so "fr" shows France.
        // The set of values passed alongside does not appear in the item.
        assertEquals(
            FormItem.FormItemSelect(FormFieldResponse("country", "fr", items = items), "appdata", "France"),
            AppDataFormItems.toFormItem(Value.Select(options, "fr", setOf("fr")), "country"),
        )
        // nothing selected: no display value
        assertEquals(
            FormItem.FormItemSelect(FormFieldResponse(null, null, items = items), "appdata", null),
            AppDataFormItems.toFormItem(Value.Select(options, null, setOf("it")), null),
        )
        // Text becomes a FormItemText holding the builder's contents, and a null value yields no
        // item at all.
        assertEquals(FormItem.FormItemText("Ann Lee", "appdata"), AppDataFormItems.toFormItem(Value.Text(StringBuilder("Ann Lee")), "name"))
        assertNull(AppDataFormItems.toFormItem(null, "name"))
    }
}
