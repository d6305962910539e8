package com.ixrevan.sns.internal.features.presentation.error

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.internal.core.domain.CoreDependencies

/** The error screen of the error model in its arguments ("arg_error"). */
internal class ErrorFragment : Fragment() {

    val viewModel by viewModels<ErrorViewModel> {
        ErrorViewModelFactory(this, (requireActivity() as CoreDependencies.Owner).serviceLocator, arguments)
    }
}
