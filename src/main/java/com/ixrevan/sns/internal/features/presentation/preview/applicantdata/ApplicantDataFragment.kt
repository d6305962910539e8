/*
 * Provides the applicant data view model, built lazily from the document argument and the service
 * locator of the host activity.
 */
package com.ixrevan.sns.internal.features.presentation.preview.applicantdata

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.internal.core.common.ArgumentsUtils
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.common.Document

/** The applicant data form of the document in its arguments ("ARGS_DOCUMENT"). */
internal class ApplicantDataFragment : Fragment() {

    /**
     * Must be first accessed while the fragment is attached: requireArguments and requireActivity
     * throw otherwise, and the activity must implement CoreDependencies.Owner.
     */
    val viewModel by viewModels<ApplicantDataViewModel> {
        ApplicantDataViewModelFactory(
            ArgumentsUtils.getParcelableCompat(requireArguments(), "ARGS_DOCUMENT", Document::class.java, null),
            this, (requireActivity() as CoreDependencies.Owner).serviceLocator, arguments,
        )
    }
}
