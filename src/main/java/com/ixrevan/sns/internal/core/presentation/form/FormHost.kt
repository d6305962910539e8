package com.ixrevan.sns.internal.core.presentation.form

/** A screen that hosts a FormFragment and gives it its view model. */
internal interface FormHost {
    val formViewModel: FormViewModel
}
