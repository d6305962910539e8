package com.ixrevan.sns.internal.features.presentation.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrevan.sns.databinding.SnsBottomSheetPickerBinding
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository

/**
 * A bottom sheet with a toolbar, a search field, a list and a submit button.
 */
internal abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SnsBottomSheetPickerBinding.inflate(inflater, container, false).root

    /** Null while the dialog has no view. */
    protected fun binding(): SnsBottomSheetPickerBinding? = view?.let(SnsBottomSheetPickerBinding::bind)

    /** Lets the sheet and the view share scroll gestures, so the list scrolls instead of dragging the sheet. */
    protected fun setupView(view: View) {
        ViewCompat.setNestedScrollingEnabled(view, true)
    }

    /** Null when the host activity holds no service locator. */
    protected suspend fun getStrings(): DynamicRepository.DynamicStrings? =
        (activity as? CoreDependencies.Owner)?.serviceLocator?.dynamicRepository?.getStrings()
}
