/*
 * Holds the selfie preview's view model. It is created lazily on first access by
 * SelfiePreviewViewModelFactory, using the document from the arguments, the activity's service
 * locator and the arguments bundle.
 */
package com.ixrevan.sns.internal.features.presentation.preview.selfie

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.internal.core.common.ArgumentsUtils
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.common.Document

/** The selfie preview screen of the document in its arguments ("ARGS_DOCUMENT"). */
internal class SelfiePreviewFragment : Fragment() {

    /**
     * The host activity must implement CoreDependencies.Owner, or the cast throws;
     * requireArguments throws if no arguments were set.
     */
    val viewModel by viewModels<SelfiePreviewViewModel> {
        SelfiePreviewViewModelFactory(
            ArgumentsUtils.getParcelableCompat(requireArguments(), "ARGS_DOCUMENT", Document::class.java, null),
            this, (requireActivity() as CoreDependencies.Owner).serviceLocator, arguments,
        )
    }
}
