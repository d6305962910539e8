/*
 * Holds the simple preview's view model. It is created lazily on first access by
 * SimplePreviewViewModelFactory, using the preview from the arguments, the arguments bundle and
 * the activity's service locator.
 */
package com.ixrevan.sns.internal.features.presentation.preview.simplepreview

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.internal.core.common.ArgumentsUtils
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.domain.documents.PhotoPreviewWithQuality

/** The plain preview of the photo in its arguments ("ARGS_PREVIEW"). */
internal class SimplePreviewFragment : Fragment() {

    /**
     * The host activity must implement CoreDependencies.Owner, or the cast throws;
     * requireArguments throws if no arguments were set.
     */
    val viewModel by viewModels<SimplePreviewViewModel> {
        SimplePreviewViewModelFactory(
            ArgumentsUtils.getParcelableCompat(requireArguments(), "ARGS_PREVIEW", PhotoPreviewWithQuality::class.java, null),
            this, arguments, (requireActivity() as CoreDependencies.Owner).serviceLocator,
        )
    }
}
