/*
 * Screen whose view model comes from a factory given the hosting activity's service locator.
 */
package com.ixrevan.sns.internal.features.presentation.support

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.internal.core.domain.CoreDependencies

/** Ways to reach support. */
internal class SupportFragment : Fragment() {

    /**
     * Built lazily on first access; a host activity that is not a CoreDependencies.Owner fails the
     * cast at that point.
     */
    val viewModel by viewModels<SupportViewModel> { SupportViewModelFactory((requireActivity() as CoreDependencies.Owner).serviceLocator) }
}
