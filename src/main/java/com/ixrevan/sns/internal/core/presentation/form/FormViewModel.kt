package com.ixrevan.sns.internal.core.presentation.form

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import kotlinx.coroutines.flow.StateFlow

/** The view model behind a form: its rows, and what a click on one does. */
internal interface FormViewModel {
    val formItems: StateFlow<List<FormItem>>

    fun onFormItemClicked(item: FormItem)
}
