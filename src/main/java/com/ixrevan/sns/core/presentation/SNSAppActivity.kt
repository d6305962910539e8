package com.ixrevan.sns.core.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.webkit.MimeTypeMap
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.AppListener
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.presentation.base.CoreFragment
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.FinishReason
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocument
import com.ixrevan.sns.internal.features.data.model.common.NavigationRequest
import com.ixrevan.sns.internal.features.presentation.camera.photo.selfie.SelfieCaptureFragment
import com.ixrevan.sns.internal.features.presentation.esign.SNSESignFragment
import com.ixrevan.sns.internal.features.presentation.exitsurvey.ExitSurveyFragment
import com.ixrevan.sns.internal.features.presentation.intro.InstructionsFragment
import com.ixrevan.sns.internal.features.presentation.paymentmethod.selector.PaymentMethodSelectorFragment
import com.ixrevan.sns.internal.features.presentation.preview.photo.common.CommonPreviewFragment
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdReadFragment
import com.ixrevan.sns.internal.features.presentation.preview.photo.poa.ProofOfAddressFragment
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceFragment
import com.ixrevan.sns.internal.ff.FeatureFlags
import com.ixrevan.sns.internal.log.AppLogger
import kotlinx.coroutines.launch
import java.io.File

/**
 * The SDK's start: builds the session's [CoreDependencies] from its launch intent (the backend's
 * base URL and the applicant's access token), loads the feature flags and shows the screen of the
 * document it was given. It hosts every screen and answers what they ask of the host.
 */
internal class SNSAppActivity : AppCompatActivity(), AppListener, CoreDependencies.Owner {

    override lateinit var serviceLocator: CoreDependencies

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before the fragments are restored: they read it when they are created.
        serviceLocator = CoreDependencies(
            applicationContext,
            requireNotNull(intent.getStringExtra(EXTRA_BASE_URL)) { "No base URL" },
            requireNotNull(intent.getStringExtra(EXTRA_ACCESS_TOKEN)) { "No access token" },
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sns_activity)
        // The document screen's result goes back to the app that started the SDK.
        supportFragmentManager.setFragmentResultListener(REQUEST_DOCUMENT, this) { _, result -> setResult(RESULT_OK, Intent().putExtras(result)) }
        // Back is the user's close request to the shown screen; added now, without a lifecycle, so a screen's own back
        // handler (added when its view starts) always comes first, also after recreation. Other fragments get the default back.
        onBackPressedDispatcher.addCallback {
            (shownScreen as? BaseFragment<*, *, *>)?.finish() ?: run { isEnabled = false; onBackPressedDispatcher.onBackPressed(); isEnabled = true }
        }
        if (savedInstanceState == null) lifecycleScope.launch { start() }
    }

    private suspend fun start() {
        showProgress(true)
        // Without the backend's flags every flag keeps its default.
        runCatching { FeatureFlags.update(serviceLocator.sdkApi.fetchFeatureFlags(FeatureFlags.request())) }
            .onFailure { AppLogger.e(TAG, "Feature flags not loaded", it) }
        showProgress(false)
        val document = IntentCompat.getParcelableExtra(intent, EXTRA_DOCUMENT, Parcelable::class.java)
        withStarted { show((screenFor(document) as CoreFragment).forResult(REQUEST_DOCUMENT), addToBackStack = false) }
    }

    /** The screen of a document, by its id doc set type. */
    private fun screenFor(document: Parcelable?): Fragment = when (document) {
        is MrtdDocument -> MrtdReadFragment.newInstance(document)
        is Document -> when (document.type.apiName) {
            "PAYMENT_METHODS" -> PaymentMethodSelectorFragment.getInstance(document)
            "PROOF_OF_RESIDENCE" -> ProofOfAddressFragment.newInstance(document)
            "E_SIGN" -> SNSESignFragment.newInstance(document)
            "SELFIE" -> SelfieCaptureFragment.newInstance(document.type, false, null)
            "LIVENESS" -> SNSLiveness3dFaceFragment.newInstance(document)
            // Any other document is a captured photo: the common preview shows it.
            else -> CommonPreviewFragment.newInstance(document)
        }
        else -> throw IllegalArgumentException("No document to show")
    }

    private fun show(fragment: Fragment, addToBackStack: Boolean = true, tag: String? = null) {
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.sns_container, fragment, tag)
        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commit()
    }

    override fun openScreen(requestKey: String, request: NavigationRequest, data: Parcelable?) {
        show(InstructionsFragment.newInstance(request, data).forResult(requestKey), tag = request.sceneName)
    }

    override fun showProgress(show: Boolean) {
        ActivityCompat.requireViewById<View>(this, R.id.sns_progress).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun openFile(file: File, position: Int, idDocSetType: String, screen: Screen, payload: Map<String, Any>?) {
        AppLogger.i(TAG, "Opening ${file.name} of $idDocSetType from ${screen.name} at $position")
        val uri = FileProvider.getUriForFile(this, FILE_PROVIDER, file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "*/*"
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(view, null))
    }

    override fun onRetryClick(document: MrtdDocument) {
        show(MrtdReadFragment.newInstance(document), addToBackStack = false)
    }

    /** The user closing the last screen is asked why first (the exit survey); the survey's end ends the SDK. */
    override fun close(reason: FinishReason) {
        if (reason == FinishReason.CloseRequested && shownScreen !is ExitSurveyFragment) show(ExitSurveyFragment.newInstance(), addToBackStack = false) else finish()
    }

    private val shownScreen get() = supportFragmentManager.findFragmentById(R.id.sns_container)

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        (shownScreen as? BaseFragment<*, *, *>)?.onKeyDown(keyCode, event) ?: super.onKeyDown(keyCode, event)

    companion object {
        private const val TAG = "SNSAppActivity"
        private const val FILE_PROVIDER = "com.ixrevan.sns.fileprovider"
        const val EXTRA_BASE_URL = "sns_base_url"
        const val EXTRA_ACCESS_TOKEN = "sns_access_token"
        const val EXTRA_DOCUMENT = "sns_document"
        private const val REQUEST_DOCUMENT = "sns_document_result"

        fun intent(context: Context, baseUrl: String, accessToken: String, document: Parcelable): Intent =
            Intent(context, SNSAppActivity::class.java)
                .putExtra(EXTRA_BASE_URL, baseUrl)
                .putExtra(EXTRA_ACCESS_TOKEN, accessToken)
                .putExtra(EXTRA_DOCUMENT, document)
    }
}
