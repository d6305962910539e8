/*
 * Runs the liveness screen. It forwards lifecycle, button, back-press and preview events to
 * SNSLiveness3dFaceViewModel as intents, binds or unbinds the front camera as the view model's
 * camera state asks, passes each analysed frame with a capture box to the view model, and draws
 * each ViewState. The camera field is the state shared by applyCamera and openCamera: null means
 * unbound. Each camera change is reported back as OnCameraReady, OnCameraStopped or OnCameraError.
 * The document from newInstance's arguments sets both idDocSetType and the view model's document
 * type.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageProxy
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import androidx.viewbinding.ViewBinding
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.internal.core.common.ArgumentsUtils
import com.ixrevan.sns.internal.core.common.collectWhenStarted
import com.ixrevan.sns.internal.core.common.setTextOrHide
import com.ixrevan.sns.internal.core.domain.CoreDependencies
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetectorSettings
import com.ixrevan.sns.internal.core.presentation.camera.CameraExposure
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceViewModel.CameraState
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceViewModel.Intent
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceViewModel.ViewState
import com.ixrevan.sns.internal.features.presentation.prooface.session.ProofaceSessionFactory
import kotlin.math.roundToInt

/** The liveness screen: the front camera's frames go to the view model's session; it shows the hint and the result. */
internal class SNSLiveness3dFaceFragment : BaseFragment<ViewBinding, ViewState, SNSLiveness3dFaceViewModel>() {

    /**
     * Lazy, so the arguments are read only when first needed; requireNotNull throws if no Document
     * was stored under ARGS_DOCUMENT.
     */
    private val document: Document by lazy {
        requireNotNull(ArgumentsUtils.getParcelableCompat(requireArguments(), ARGS_DOCUMENT, Document::class.java, null))
    }

    override val idDocSetType: String get() = document.type.apiName

    override val layoutId: Int get() = R.layout.sns_fragment_liveness

    /**
     * The factory lambda runs only when the view model is first created; later instances of the
     * fragment reuse the stored view model.
     */
    override val viewModel by viewModels<SNSLiveness3dFaceViewModel> { ViewModelFactory(this, serviceLocator, document.type) }

    /**
     * Non-null only while a controller is bound; openCamera sets it and applyCamera clears it.
     */
    private var camera: LifecycleCameraController? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back press is always consumed while the view lives, and the view model decides what
        // it does.
        view.requireViewById<View>(R.id.sns_liveness_try_again).setOnClickListener { viewModel.handleAction(Intent.OnTryAgainClicked) }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { viewModel.handleAction(Intent.OnBackClicked) }
        // OnPreviewReady is sent on every switch to STREAMING, so the view model may get it more
        // than once, for example after the camera is bound again.
        view.requireViewById<PreviewView>(R.id.sns_liveness_camera).previewStreamState.observe(viewLifecycleOwner) {
            if (it == PreviewView.StreamState.STREAMING) viewModel.handleAction(Intent.OnPreviewReady)
        }
        // Camera states are applied only while the view is started, so binding follows the view's
        // lifecycle.
        viewModel.cameraStateFlow.collectWhenStarted(viewLifecycleOwner) { applyCamera(it) }
    }

    override fun onStart() {
        super.onStart()
        viewModel.handleAction(Intent.OnUiStarted)
    }

    override fun onStop() {
        // Sent before super.onStop, mirroring onStart, which sends OnUiStarted after
        // super.onStart.
        viewModel.handleAction(Intent.OnUiStopped)
        super.onStop()
    }

    /** The front camera runs while the session needs it, at the exposure it asks for. */
    private fun applyCamera(state: CameraState) {
        // Disabled unbinds the camera and reports OnCameraStopped only if one was bound, so
        // repeated Disabled states report it once.
        if (state == CameraState.Disabled) {
            camera?.let {
                it.unbind()
                camera = null
                viewModel.handleAction(Intent.OnCameraStopped)
            }
            return
        }
        // A bound controller is reused, so only the first enabled state opens one. If opening
        // throws, the error goes to the view model and no exposure is set.
        val controller = camera ?: try {
            openCamera()
        } catch (e: Exception) {
            viewModel.handleAction(Intent.OnCameraError(e))
            return
        }
        val exposure = controller.cameraInfo!!.exposureState
        // Exposure is given in EV; any enabled state that is not Custom resets the camera to 0 EV.
        val ev = (state as? CameraState.Enabled.Custom)?.exposure ?: 0f
        // The index is the EV divided by the camera's step, rounded to the nearest whole number:
        // with a step of 0.5, 1.0 EV gives index 2 and 0.7 EV gives 1.4, which rounds to 1.
        controller.cameraControl!!.setExposureCompensationIndex((ev / exposure.exposureCompensationStep.toFloat()).roundToInt())
    }

    private fun openCamera(): LifecycleCameraController = LifecycleCameraController(requireContext()).also {
        it.cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
        // The analyzer runs on the main executor; the scale passed is always 0f.
        it.setImageAnalysisAnalyzer(ContextCompat.getMainExecutor(requireContext())) { image ->
            viewModel.onFrame(image, captureBox(image), 0f)
        }
        // The controller is bound, attached to the preview and stored in camera before
        // OnCameraReady is sent, so the view model hears about a camera that is already in use.
        it.bindToLifecycle(viewLifecycleOwner)
        requireView().requireViewById<PreviewView>(R.id.sns_liveness_camera).controller = it
        camera = it
        // The range is in steps and is converted to EV: a range of -6..6 with a step of 0.5 is
        // reported as -3..3.
        val exposure = it.cameraInfo!!.exposureState
        val step = exposure.exposureCompensationStep.toFloat()
        val range = exposure.exposureCompensationRange
        viewModel.handleAction(Intent.OnCameraReady(CameraExposure(range.lower * step, range.upper * step)))
    }

    /** The oval the face is asked to fill, in frame coordinates. */
    private fun captureBox(image: ImageProxy) = RectF(image.width * 0.2f, image.height * 0.2f, image.width * 0.8f, image.height * 0.8f)

    /**
     * Every view is set from this one state, so any text or image that does not belong to the
     * current state is hidden or cleared.
     */
    override fun renderState(state: ViewState, savedInstanceState: Bundle?) {
        val view = requireView()
        val result = state as? ViewState.SessionResult
        // Text and Tips both reduce to a title and text pair; a state that is not a SessionResult
        // gives two nulls, which hide both views.
        val (title, text) = when (val content = result?.content) {
            is ViewState.SessionResult.ResultContent.Text -> content.title to content.text
            is ViewState.SessionResult.ResultContent.Tips -> content.title to content.text
            null -> null to null
        }
        // Only InProgress and Processing carry a hint; in every other state the hint view is
        // hidden.
        view.requireViewById<TextView>(R.id.sns_liveness_hint).setTextOrHide(
            (state as? ViewState.InProgress)?.hint ?: (state as? ViewState.Processing)?.hint,
        )
        view.requireViewById<TextView>(R.id.sns_liveness_title).setTextOrHide(title)
        view.requireViewById<TextView>(R.id.sns_liveness_text).setTextOrHide(text)
        view.requireViewById<TextView>(R.id.sns_liveness_try_again).setTextOrHide(result?.tryAgainButtonState?.text)
        val image = view.requireViewById<ImageView>(R.id.sns_liveness_image)
        when {
            // Processing shows its blurred frame, a result shows its icon, and any other state
            // clears the image.
            state is ViewState.Processing -> image.setImageBitmap(state.blurredImage)
            result != null -> image.setImageResource(
                when (result.icon) {
                    SNSLiveness3dFaceViewModel.Icon.APPROVED -> R.drawable.sns_ic_success
                    SNSLiveness3dFaceViewModel.Icon.PENDING -> R.drawable.sns_ic_warning
                    SNSLiveness3dFaceViewModel.Icon.REJECTED -> R.drawable.sns_ic_close
                },
            )
            else -> image.setImageDrawable(null)
        }
        // The image view is hidden whenever no drawable is set, as in the else branch.
        image.isVisible = image.drawable != null
    }

    /**
     * Passes null default arguments, so the SavedStateHandle holds only restored state; a new face
     * detector and session factory are built each time a view model is created.
     */
    private class ViewModelFactory(
        owner: SavedStateRegistryOwner,
        private val serviceLocator: CoreDependencies,
        private val type: DocumentType,
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = with(serviceLocator) {
            // ::ProofaceController and the detector lambda let the view model make new controllers
            // and detectors later, instead of receiving single instances.
            SNSLiveness3dFaceViewModel(
                handle, type, settingsRepository, commonRepository, dynamicRepository,
                ProofaceSessionFactory(Liveness3dFaceRepository(networkClient, baseUrl), FaceDetector(), this, FaceDetectorSettings.Config()),
                ProofaceConfigLoader(commonRepository, type),
                ::ProofaceController,
                { FaceDetector() },
            ) as T
        }
    }

    companion object {
        private const val ARGS_DOCUMENT = "ARGS_DOCUMENT"

        /**
         * The only place ARGS_DOCUMENT is filled, which document requires.
         */
        fun newInstance(document: Document) = SNSLiveness3dFaceFragment().apply { arguments = bundleOf(ARGS_DOCUMENT to document) }
    }
}
