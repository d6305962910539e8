/*
 * Hosts the selfie capture screen and turns its camera UI into actions for SelfieViewModel. View
 * state and events arrive through the BaseMviFragment hooks renderState and handleEvent. The
 * fragment hands almost all UI and camera work to ContentController, which calls back into the
 * view model when a picture is taken, the shutter is clicked or the gallery returns. CameraHelper
 * handles opening the gallery and can intercept finishing while it is open. The companion factory
 * decides, from a feature flag, whether this fragment or SelfieCameraFragment is created.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ixrevan.sns.internal.features.presentation.utils.ScreenResolver
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.core.presentation.base.BaseMviFragment
import com.ixrevan.sns.databinding.FragmentSelfieCaptureBinding
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.FinishReason
import com.ixrevan.sns.internal.core.common.ScreenPayloads
import com.ixrevan.sns.internal.core.presentation.camera.CameraHelperEvent
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.presentation.camera.CameraControls.CameraParams
import com.ixrevan.sns.internal.features.presentation.camera.CameraHelper
import com.ixrevan.sns.internal.features.presentation.camera.CameraView.CameraConfig
import com.ixrevan.sns.internal.features.presentation.camera.ContentController
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocumentCaptureLogger
import com.ixrevan.sns.internal.ff.FeatureFlags

internal open class SelfieCaptureFragment : BaseMviFragment<FragmentSelfieCaptureBinding, SelfieViewModel.ViewState, SelfieViewModel>(), ScreenPayloads {

    /**
     * The factory gets the fragment's arguments, so it depends on the bundle that newInstance
     * writes; the view model is built on first access of the lazy value.
     */
    private val viewModelLazy = viewModels<SelfieViewModel>(
        factoryProducer = { SelfieViewModelFactory(this, serviceLocator, arguments) },
    )

    override val viewModel: SelfieViewModel
        get() = viewModelLazy.value

    // Created eagerly together with the fragment, before the content controller
    private val cameraHelper =
        CameraHelper(
            fragment = this,
            cameraDelegate = { viewModel.cameraDelegate },
        )

    /**
     * Every view model read sits inside a lambda, so this field can be built when the fragment is
     * constructed, before the view model exists; createState reads isTakePictureAllowed and
     * documentType only when the controller asks for a state.
     */
    private val contentController =
        ContentController(
            fragment = this,
            cameraState = { viewModel.cameraState },
            permissionsController = { viewModel.permissionsController },
            createState = {
                ContentController.State(
                    config = CameraConfig(true),
                    params = CameraParams(
                        takePictureAllowed = viewModel.isTakePictureAllowed,
                        documentType = viewModel.documentType,
                    ),
                )
            },
            onCameraEvent = { event ->
                if (event is CameraHelperEvent.PictureTaken) {
                    // Only PictureTaken is forwarded; any other camera event is dropped here. Its
                    // file is nullable and reaches the view model as it is.
                    viewModel.handleAction(SelfieViewModel.Action.PictureTaken(event.file))
                }
            },
            onTakePictureClick = { viewModel.handleAction(SelfieViewModel.Action.TakePictureClicked) },
            onGalleryResult = { viewModel.handleAction(SelfieViewModel.Action.GalleryResult(it)) },
            onLaunchGallery = { cameraHelper.openGallery() },
        )

    /**
     * Resolved once, when the fragment instance is constructed.
     */
    override val screen: Screen = ScreenResolver.resolveScreen(this)

    override fun renderState(state: SelfieViewModel.ViewState, savedInstanceState: Bundle?) {
        DocumentCaptureLogger.log("DocCapture", "handleState: $state")
        // Only these two flags from the state reach the UI; the camera and its progress indicator
        // are toggled from them on every emission.
        contentController.render(
            showCamera = state.showCamera,
            showTakePictureProgress = state.showTakePictureProgress,
        )
    }

    override fun handleEvent(event: BaseViewModel.Event) {
        when (event) {
            is SelfieViewModel.Event.TakePicture -> {
                // The prefix comes from the view model, so the naming of the captured file is
                // decided there and not in the UI.
                contentController.takePicture(event.filePrefix)
            }

            is BaseViewModel.NavigationEvent -> {
                // All navigation events go to the controller; only events that are neither
                // TakePicture nor navigation reach the base handler.
                contentController.handleNavigation(event)
            }

            else -> super.handleEvent(event)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentSelfieCaptureBinding = FragmentSelfieCaptureBinding.inflate(inflater, container, false)

    /**
     * The nullable result from the controller is returned unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean? = contentController.onKeyDown(keyCode, event)

    /**
     * Open and close analytics payloads are identical, both taken from the controller's current
     * payload.
     */
    override fun getClosePayload(): Map<String, Any> = contentController.payload()

    override fun getOpenPayload(): Map<String, Any> = contentController.payload()

    /**
     * Reports the document type's API name, the same value the view model writes to global
     * analytics.
     */
    override val idDocSetType: String get() = viewModel.documentType.apiName

    /**
     * While the camera helper is open, a finish request only closes the helper and returns false;
     * the base finish logic runs only once the helper is closed.
     */
    override fun onFinishCalled(finishReason: FinishReason): Boolean {
        if (cameraHelper.isOpened()) {
            cameraHelper.close()
            return false
        }
        return super.onFinishCalled(finishReason)
    }

    companion object {
        fun newInstance(
            documentType: DocumentType,
            galleryAvailable: Boolean,
            countryCode: String?,
        ) : BaseFragment<*, *, *> =
            if (!FeatureFlags.selfieCapture.isEnabled()) {
                // When the flag is off, the older SelfieCameraFragment gets the same three
                // arguments and this class is never created.
                SelfieCameraFragment.newInstance(documentType, galleryAvailable, countryCode)
            } else {
                SelfieCaptureFragment().apply {
                    arguments = Bundle().apply {
                        putString("EXTRA_DOCUMENT_TYPE", documentType.apiName)
                        putBoolean("EXTRA_GALLERY_AVAILABLE", galleryAvailable)
                        // A null country code is left out of the bundle rather than stored as
                        // null.
                        countryCode?.let { putString("EXTRA_COUNTRY_CODE", it) }
                    }
                }
            }
    }
}
