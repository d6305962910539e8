/*
 * Holds the selfie capture state and turns UI actions into camera commands and a finish result. It
 * creates a CameraDelegate or uses one passed in, and exposes the delegate's captured file as a
 * CameraState. A shutter click goes out as a TakePicture event. The taken picture or gallery
 * result then ends the screen through finish with a DocumentInfo whose side comes from the
 * delegate. The initial state is a single default ViewState, so the camera shows from the start.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseStateViewModel
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.analytics.GlobalStatePayload
import com.ixrevan.sns.internal.core.analytics.GlobalStateAnalytics
import com.ixrevan.sns.internal.core.presentation.android.PermissionsController
import com.ixrevan.sns.internal.features.data.model.common.DocumentInfo
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.presentation.camera.CameraDelegate
import com.ixrevan.sns.internal.features.presentation.camera.CameraState
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocumentCaptureLogger
import com.ixrevan.sns.internal.log.AppLogger
import com.ixrevan.sns.internal.log.LogTagFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.io.File

internal class SelfieViewModel(
    val documentType: DocumentType,
    countryCode: String?,
    subType: String?,
    val isTakePictureAllowed: Boolean,
    commonRepository: CommonRepository,
    dynamicRepository: DynamicRepository,
    savedState: SavedStateHandle,
    cameraDelegate: CameraDelegate? = null,
) : BaseStateViewModel<SelfieViewModel.ViewState>(
    dynamicRepository = dynamicRepository,
    commonRepository = commonRepository,
) {

    sealed class Action : BaseStateViewModel.Action {
        data object TakePictureClicked : Action()
        data class PictureTaken(val file: File?) : Action()
        data class GalleryResult(val result: DocumentInfo) : Action()
    }

    sealed class Event : BaseViewModel.Event {
        data class TakePicture(val filePrefix: String) : Event()
    }

    data class ViewState(
        val showCamera: Boolean = true,
        val showTakePictureProgress: Boolean = false,
    ) : BaseStateViewModel.ViewState.Content()

    /**
     * A delegate passed to the constructor replaces the default one. The default uses the view
     * model itself as its scope and the same SavedStateHandle, with side fixed to "Selfie".
     */
    val cameraDelegate: CameraDelegate = cameraDelegate ?: CameraDelegate(
        scope = this,
        savedState = savedState,
        side = "Selfie",
        dynamicRepository = dynamicRepository,
        documentType = documentType,
        countryCode = countryCode,
        subType = subType,
    )
    /**
     * With SharingStarted.Eagerly, collection starts in viewModelScope as soon as the view model
     * is built. The value is null until the delegate first emits, and a null delegate value
     * becomes Picture(null).
     */
    val cameraState: CameraState = object : CameraState {
        override val state = this@SelfieViewModel.cameraDelegate.state
            .map { CameraState.Picture(it?.file) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

    /**
     * Shares the SavedStateHandle with the delegate.
     */
    internal val permissionsController = PermissionsController(savedState)

    override fun handleAction(action: BaseStateViewModel.Action) {
        when (action) {
            is Action.TakePictureClicked -> {
                DocumentCaptureLogger.log("DocCapture", "On take picture is clicked")
                // Manual captures are marked with the "manual_" prefix on the file the controller
                // writes.
                fireEvent(Event.TakePicture(filePrefix = "manual_"))
            }

            is Action.PictureTaken -> {
                AppLogger.i(LogTagFactory.tag(this), "Picture is taken")
                // Progress is switched on right before finish and is not switched off again in
                // this class.
                showProgress(true)
                // The same nullable File is used for both filePath and uri, and metadata is left
                // null.
                finish(
                    payload = DocumentInfo(
                        filePath = action.file,
                        uri = action.file,
                        side = cameraDelegate.imagePartName,
                        metadata = null,
                    ),
                )
            }

            is Action.GalleryResult -> {
                // The copy keeps every gallery field and only replaces side with the delegate's
                // part name, so both result paths report the same side.
                finish(payload = action.result.copy(side = cameraDelegate.imagePartName))
            }
        }
    }

    /**
     * The params argument is ignored. Besides logging, this sets the global IdDocType analytics
     * value and emits one ViewState with the camera shown and no progress.
     */
    override fun createInitialState(params: BaseStateViewModel.State): Flow<ViewState> {
        AppLogger.i(LogTagFactory.tag(this), "Camera is started. Side - ${cameraDelegate.imagePartName}")
        GlobalStateAnalytics[GlobalStatePayload.IdDocType] = documentType.apiName
        return flowOf(ViewState())
    }

}
