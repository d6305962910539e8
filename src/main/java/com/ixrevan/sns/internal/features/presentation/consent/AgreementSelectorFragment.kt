/*
 * Holds the consent view model, which ConsentViewModelFactory builds lazily on first access.
 */
package com.ixrevan.sns.internal.features.presentation.consent

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.internal.core.domain.CoreDependencies

/** Lets the applicant pick the agreements to accept. */
internal class AgreementSelectorFragment : Fragment() {

    val viewModel by viewModels<ConsentViewModel> {
        // The host activity must be a CoreDependencies.Owner, or the cast throws.
        ConsentViewModelFactory(this, (requireActivity() as CoreDependencies.Owner).serviceLocator, arguments)
    }
}
