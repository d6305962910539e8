/*
 * Opens each screen fragment in a running SNSAppActivity and checks that its viewModel was built
 * from that activity's serviceLocator. The view model must hold the very same repository,
 * navigation, preferences and dispatcher objects, plus the document or photo passed in the
 * fragment's arguments. Before launch the backend is given an empty IDENTITY document.
 */
package com.ixrevan.sns.internal.features.presentation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixrevan.sns.R
import com.ixrevan.sns.SdkStart
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentInfo
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.ErrorModel
import com.ixrevan.sns.internal.features.domain.documents.PhotoPreviewWithQuality
import com.ixrevan.sns.internal.features.presentation.consent.AgreementSelectorFragment
import com.ixrevan.sns.internal.features.presentation.error.ErrorFragment
import com.ixrevan.sns.internal.features.presentation.preview.applicantdata.ApplicantDataFragment
import com.ixrevan.sns.internal.features.presentation.preview.selfie.SelfiePreviewFragment
import com.ixrevan.sns.internal.features.presentation.preview.simplepreview.SimplePreviewFragment
import com.ixrevan.sns.internal.features.presentation.support.SupportFragment
import com.ixrevan.sns.stub.SdkBackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenFactoriesTest {

    private val backend = SdkBackendStub(SdkStart.TOKEN).apply { documents["IDENTITY"] = emptyMap() }

    @After
    fun stop() = backend.stop()

    @Test
    fun eachScreenGetsItsViewModelBuiltFromTheStartsDependencies() {
        val document = Document(DocumentType("IDENTITY"))
        val activity = SdkStart.launch(backend, document).get()
        // assertSame checks against deps show each view model holds the activity's own objects,
        // not new instances.
        val deps = activity.serviceLocator
        fun <F : Fragment> open(screen: F, vararg args: Pair<String, Any?>): F = screen.apply {
            // Arguments are set only when some are given, so fragments opened without any keep
            // null arguments.
            if (args.isNotEmpty()) arguments = bundleOf(*args)
            // commitNow attaches the fragment at once, so viewModel can be read as soon as open
            // returns.
            activity.supportFragmentManager.beginTransaction().replace(R.id.sns_container, this).commitNow()
        }

        // Only the side is set in DocumentInfo, and isBad is false.
        val photo = PhotoPreviewWithQuality(DocumentInfo(null, null, "FRONT_SIDE", null), isBad = false)
        open(SimplePreviewFragment(), "ARGS_PREVIEW" to photo).viewModel.let {
            assertEquals(photo, it.photoPreview)
            assertSame(deps.commonRepository, it.commonRepository)
        }
        // The selfie screen reads the same ARGS_DOCUMENT key as the applicant data screen.
        open(SelfiePreviewFragment(), "ARGS_DOCUMENT" to document).viewModel.let {
            assertEquals(document, it.document)
            // The selfie use case holds the whole locator rather than single repositories.
            assertSame(deps, it.selfieUseCase.dependencies)
            assertSame(deps.dynamicRepository, it.documentsInteractor.dynamicRepository)
        }
        open(ApplicantDataFragment(), "ARGS_DOCUMENT" to document).viewModel.let {
            assertEquals(document, it.document)
            assertSame(deps.dataRepository, it.dataRepository)
            assertSame(deps.commonRepository, it.documentsInteractor.commonRepository)
        }
        // The support and agreement screens are opened without arguments.
        open(SupportFragment()).viewModel.let {
            assertSame(deps.dynamicRepository, it.dynamicRepository)
            assertSame(deps.navigation, it.navigation)
        }
        open(AgreementSelectorFragment()).viewModel.let {
            assertSame(deps.preferences, it.preferences)
            assertSame(deps.dispatchers, it.dispatchers)
        }
        // Without "arg_error" the error screen gets an empty error model.
        open(ErrorFragment()).viewModel.let {
            // Compared by equality, so a freshly built EmptyErrorModel matches.
            assertEquals(ErrorModel.EmptyErrorModel(), it.errorModel)
            assertSame(deps.navigation, it.navigation)
        }
    }
}
