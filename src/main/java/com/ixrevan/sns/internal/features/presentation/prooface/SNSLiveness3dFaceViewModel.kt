/*
 * Runs one liveness face check screen: it loads the dynamic config, starts a camera session on
 * request, maps the session's state into view, camera and progress states, and turns terminal
 * states and answers into a finish result or a thrown error. Start and stop requests are queued as
 * suspending actions in cameraEvents and run only after progressState turns true, with a newer
 * action cancelling the one still running. Camera-ready, preview-ready and camera-stopped intents
 * feed the exposure state that is passed into each new session. The inner TerminationHandler does
 * every mapping from a FinishReason to finish or throwError, and the private finishWithReason
 * delegates to it.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.camera.core.ImageProxy
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.core.presentation.base.BaseStateViewModel
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.common.AppConfig
import com.ixrevan.sns.internal.core.common.FinishResult
import com.ixrevan.sns.internal.core.common.collectIn
import com.ixrevan.sns.internal.core.common.collectLatestIn
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector
import com.ixrevan.sns.internal.core.presentation.android.PermissionsController
import com.ixrevan.sns.internal.core.presentation.camera.CameraExposure
import com.ixrevan.sns.internal.core.presentation.screen.base.SavedStateProperty
import com.ixrevan.sns.internal.features.data.model.common.AnswerType
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.ErrorModel
import com.ixrevan.sns.internal.features.data.model.prooface.FinishReason
import com.ixrevan.sns.internal.features.data.model.prooface.LivenessAnswer
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.settings.SettingsRepository
import com.ixrevan.sns.internal.features.presentation.prooface.session.ActiveState
import com.ixrevan.sns.internal.features.presentation.prooface.session.ErrorHandler
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessImageGatherer
import com.ixrevan.sns.internal.features.presentation.prooface.session.IdleState
import com.ixrevan.sns.internal.features.presentation.prooface.session.ProcessingState
import com.ixrevan.sns.internal.features.presentation.prooface.session.ProofaceSession
import com.ixrevan.sns.internal.features.presentation.prooface.session.ProofaceSessionFactory
import com.ixrevan.sns.internal.features.presentation.prooface.session.SessionState
import com.ixrevan.sns.internal.features.presentation.prooface.session.SessionTerminalState
import com.ixrevan.sns.internal.features.presentation.prooface.session.StoppedState
import com.ixrevan.sns.internal.features.presentation.prooface.utils.FrameProcessor
import com.ixrevan.sns.internal.features.presentation.prooface.utils.proofaceLog
import com.ixrevan.sns.internal.ff.FeatureFlags
import com.ixrevan.sns.internal.log.AppLogger
import com.ixrevan.sns.internal.log.LoggerType
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class SNSLiveness3dFaceViewModel(
    savedStateHandle: SavedStateHandle,
    val documentType: DocumentType,
    private val settingsRepository: SettingsRepository,
    private val commonRepository: CommonRepository,
    private val dynamicRepository: DynamicRepository,
    private val sessionFactory: ProofaceSessionFactory,
    private val configLoader: ProofaceConfigLoader,
    private val controllerFactory: (DynamicRepository.DynamicStrings) -> ProofaceController,
    detectorFactory: FaceDetector.Factory,
) : BaseStateViewModel<SNSLiveness3dFaceViewModel.ViewState>(commonRepository, dynamicRepository) {

    internal val permissionsController = PermissionsController(savedStateHandle)

    /**
     * Stored in the saved state under "livenessShowSettings", with the feature flag's current
     * value as the default.
     */
    val livenessShowSettings: Boolean by SavedStateProperty(
        savedStateHandle,
        "livenessShowSettings",
        FeatureFlags.livenessShowSettings.isEnabled(),
        true
    )

    /**
     * Gate for queued camera actions; it becomes true only after loadDynamicConfig returns,
     * whether or not the config loaded.
     */
    private val progressState = MutableStateFlow(false)
    /**
     * Each start or stop request is emitted as a new lambda, so two requests are never equal to
     * each other.
     */
    private val cameraEvents = MutableSharedFlow<suspend () -> Unit>()
    /**
     * Returned as-is by createInitialState, so every emit here is what the screen renders.
     */
    private val viewState = MutableStateFlow<ViewState>(ViewState.Empty)

    /**
     * Replaced on each startCameraSession; onFrame reads it to hand frames to the current session.
     */
    private var session: ProofaceSession? = null

    /**
     * Caches the controller built by createController, so getStrings and controllerFactory run at
     * most once per view model.
     */
    private var strings: ProofaceController? = null

    private val terminationHandler = TerminationHandler()

    /**
     * The three event flows must be declared above _uiStateHolder, because property initializers
     * run in order and createExposureState reads them.
     */
    private val inputEvents = MutableSharedFlow<CameraExposure>()
    private val previewReadyEvents = MutableSharedFlow<Unit>()
    private val faceEvents = MutableSharedFlow<Unit>()

    /**
     * Eagerly collected exposure state that createSession hands to every session.
     */
    private val _uiStateHolder = createExposureState()

    private val cameraState = MutableStateFlow<CameraState>(CameraState.Disabled)
    val cameraStateFlow: StateFlow<CameraState> = cameraState

    /**
     * Routes session and frame errors to logError only; they do not finish the screen by
     * themselves.
     */
    private val errorHandler = object : ErrorHandler {
        override fun onError(e: Throwable) {
            logError(e)
        }
    }

    private val faceDetector = FrameProcessor(detectorFactory, errorHandler)

    /**
     * The finish with FinishResult.Failure runs only if checkSelfieSubmitted returns normally.
     */
    private var job: Job? = viewModelScope.launch {
        configLoader.checkSelfieSubmitted()
        proofaceLog("ViewModel: Selfie already submitted, aborting liveness check")
        finish(FinishResult.Failure())
    }

    /**
     * If an action arrives before progressState is true, combine keeps it and emits it again once
     * progressState flips, so a start requested during config loading still runs afterwards.
     */
    init {
        // Runs the most recently requested start/stop action once progressState is set.
        val pendingActions = combine(cameraEvents, progressState) { action, ready -> action to ready }
            .filter { (_, ready) -> ready }
            .map { (action, _) -> action }
        // mapLatest cancels the action still running when a new one passes, so a stop request
        // cancels an in-flight startCameraSession together with its scope.
        pendingActions.distinctUntilChanged()
            .mapLatest { action -> action() }
            .collectIn(viewModelScope)

        // Progress is shown before the IO load starts, and the gate opens only after the load
        // finishes.
        viewModelScope.launch {
            showProgress(true)
            // Even when the config is missing and finishWithReason has already run, progressState
            // is still set to true.
            viewModelScope.launch(Dispatchers.IO) {
                loadDynamicConfig()
                progressState.value = true
            }
        }
    }

    companion object {}

    /**
     * Each subtype is rendered from viewState; Empty is used as the blank state between phases and
     * before finishing.
     */
    sealed class ViewState : BaseStateViewModel.ViewState.Content() {
        data class InProgress(val hint: CharSequence?, val status: LivenessImageGatherer.FaceState) : ViewState()
        data class Processing(val hint: CharSequence?, val blurredImage: Bitmap?) : ViewState()
        data object Empty : ViewState()
        data class SessionResult(
            val icon: Icon,
            val content: ResultContent,
            val tryAgainButtonState: TryAgainButtonState?,
        ) : ViewState() {

            sealed interface ResultContent {
                data class Text(val title: CharSequence?, val text: CharSequence?) : ResultContent
                data class Tips(val title: CharSequence?, val text: CharSequence?) : ResultContent
            }
        }
    }

    enum class Icon {
        APPROVED, PENDING, REJECTED
    }

    data class TryAgainButtonState(
        val text: CharSequence?,
    )

    sealed interface Intent : BaseStateViewModel.Action {
        data object OnTryAgainClicked : Intent
        data class OnCameraReady(val exposure: CameraExposure) : Intent
        data object OnCameraStopped : Intent
        data class OnCameraError(val error: Exception) : Intent
        data object OnUiStarted : Intent
        data object OnUiStopped : Intent
        data object OnBackClicked : Intent

        data object OnPreviewReady : Intent
    }

    /**
     * Built in createExposureState from the camera intents: Enabled carries the last exposure
     * reported by OnCameraReady.
     */
    sealed interface ExposureState {
        data object Disabled : ExposureState

        data class Enabled(val exposure: CameraExposure, val previewReady: Boolean) : ExposureState
    }

    /**
     * Derived from the session state by mapToCameraState and published through cameraStateFlow.
     */
    sealed interface CameraState {
        data object Disabled : CameraState
        sealed interface Enabled : CameraState {
            data object Unspecified : Enabled
            data class Custom(val exposure: Float) : Enabled
        }
    }

    fun clearSettings() {
        settingsRepository.clear()
    }

    /**
     * True when the settings screen is not shown, or when the settings repository reports it
     * granted.
     */
    fun isSettingsAllowed() = !livenessShowSettings || settingsRepository.isGranted()

    /**
     * For example, OnCameraReady(e) gives Enabled(e, false), a following OnPreviewReady gives
     * Enabled(e, true), and OnCameraStopped gives Disabled; a new OnCameraReady restarts from
     * previewReady = false.
     */
    fun createExposureState(): StateFlow<ExposureState> {
        val exposureFlow: Flow<ExposureState> = merge(
            inputEvents.flatMapLatest { exposure ->
                previewReadyEvents
                    .map { ExposureState.Enabled(exposure, previewReady = true) }
                    .onStart { emit(ExposureState.Enabled(exposure, previewReady = false)) }
            },
            faceEvents.map { ExposureState.Disabled }
        )
        // Any upstream error is swallowed, so the state stays at its last value rather than
        // failing the sessions that read it.
        return exposureFlow.catch { }
            .stateIn(viewModelScope, SharingStarted.Eagerly, ExposureState.Disabled)
    }

    fun handleIntent(intent: Intent) {
        proofaceLog("ViewModel: intent: $intent")
        when (intent) {
            is Intent.OnCameraReady -> handleCameraReady(intent.exposure)
            is Intent.OnCameraStopped -> handleCameraStopped()
            is Intent.OnCameraError -> handleError(intent.error)
            is Intent.OnUiStarted -> handleUiStarted()
            is Intent.OnUiStopped -> handleUiStopped()
            is Intent.OnTryAgainClicked -> handleTryAgainClicked()
            is Intent.OnBackClicked -> handleBackClicked()
            is Intent.OnPreviewReady -> emitPreviewReady()
        }
    }

    /**
     * Emitted on viewModelScope because a SharedFlow emit suspends.
     */
    fun handleCameraReady(exposure: CameraExposure) {
        viewModelScope.launch {
            inputEvents.emit(exposure)
        }
    }

    /**
     * The view is cleared to Empty and the screen finishes as Cancelled 60 ms later.
     */
    private fun handleBackClicked() {
        viewModelScope.launch {
            viewState.emit(ViewState.Empty)
            delay(60L)
            finishWithReason(FinishReason.Cancelled)
        }
    }

    fun handleCameraStopped() {
        viewModelScope.launch {
            faceEvents.emit(Unit)
        }
    }

    fun emitPreviewReady() {
        viewModelScope.launch {
            previewReadyEvents.emit(Unit)
        }
    }

    fun handleTryAgainClicked() {
        requestStart()
    }

    fun handleUiStarted() {
        requestStart()
    }

    fun handleUiStopped() {
        requestStop()
    }

    /**
     * The check runs through the gated pipeline built in init, not directly, so it waits for the
     * config load and is cancelled by a later stop.
     */
    fun requestStart() {
        viewModelScope.launch {
            cameraEvents.emit { checkCameraSupport() }
        }
    }

    /**
     * Resets the view and camera states through the same pipeline; it also cancels any action from
     * an earlier request that is still running.
     */
    fun requestStop() {
        viewModelScope.launch {
            cameraEvents.emit { emitInitialStates() }
        }
    }

    /**
     * Actions other than an Intent are only logged.
     */
    override fun handleAction(intent: BaseStateViewModel.Action) {
        if (intent is Intent) {
            handleIntent(intent)
            return
        }
        proofaceLog("ViewModel: Unknown intent: $intent")
    }

    override fun createInitialState(params: BaseStateViewModel.State): Flow<ViewState> = viewState

    /**
     * A cancelled error dialog finishes the screen as Cancelled after the base handling.
     */
    override fun onErrorCancelled(error: ErrorModel) {
        proofaceLog("onErrorCancelled $error")
        super.onErrorCancelled(error)
        finishWithReason(FinishReason.Cancelled)
    }

    /**
     * Retrying an error goes through requestStart again, so it is gated and cancellable like a
     * first start.
     */
    override fun onHandleError(error: ErrorModel) {
        proofaceLog("ViewModel: onHandleError $error")
        super.onHandleError(error)
        showProgress(true)
        handleTryAgainClicked()
    }

    /**
     * Only a null config value finishes the screen, as a NetworkError wrapping an IOException.
     */
    private suspend fun loadDynamicConfig() {
        if (dynamicRepository.getConfig().valueOrNull == null) {
            finishWithReason(FinishReason.NetworkError(IOException("Error getting config")))
        }
    }

    private suspend fun emitInitialStates() {
        viewState.emit(ViewState.Empty)
        cameraState.emit(CameraState.Disabled)
    }

    /**
     * With livenessDeferredStart off, the session starts at once on the built-in front camera;
     * with it on, only the controller's initial state is shown and progress hidden, and no session
     * is started here.
     */
    private suspend fun checkCameraSupport() {
        if (!FeatureFlags.livenessDeferredStart.isEnabled()) {
            startCameraSession("Built-in front camera")
            return
        }
        initializeController()
        showProgress(false)
    }

    private suspend fun initializeController() {
        viewState.emit(createController().initialState())
    }

    /**
     * Returns the cached controller when one exists; otherwise builds it from the suspending
     * getStrings call and stores it.
     */
    private suspend fun createController(): ProofaceController {
        strings?.let { return it }
        val controller = controllerFactory(getStrings())
        strings = controller
        return controller
    }

    /**
     * The session and all its observers are given this coroutineScope, so cancelling this call
     * cancels them too.
     */
    suspend fun startCameraSession(cameraName: String) {
        coroutineScope {
            proofaceLog("ViewModel: startCameraSession")
            showProgress(true)
            viewState.emit(ViewState.Empty)
            // Observers are attached before the session is stored and before its result is
            // awaited, so no state change is missed.
            val newSession = createSession(this, cameraName)
            observeSession(this, newSession)
            session = newSession
            val result = newSession.awaitResult()
            showProgress(false)
            // Runs only after awaitResult returns, once progress has been hidden.
            terminationHandler.handleTermination(result)
        }
    }

    private fun createSession(scope: CoroutineScope, cameraName: String): ProofaceSession {
        return sessionFactory.createSession(scope, cameraName, _uiStateHolder, errorHandler)
    }

    /**
     * Four collectors share one state source: the controller's view state, the camera state, the
     * progress flag and the stream of answers.
     */
    private fun observeSession(scope: CoroutineScope, session: ProofaceSession) {
        session.state.collectIn(scope) { state ->
            proofaceLog("ViewModel: livenessSessionState: $state")
            val livenessState = createController().mapState(state)
            viewState.emit(livenessState)
        }

        session.state.collectIn(scope) { state ->
            val requiredState = mapToCameraState(state)
            proofaceLog("ViewModel: required camera state: $requiredState")
            cameraState.emit(requiredState)
        }

        // Progress shows while the session is idle or using the camera, and hides once it is
        // stopped or processing.
        session.state.collectLatestIn(scope) { state ->
            showProgress(
                when (state) {
                    IdleState, is ActiveState.Camera -> true
                    is StoppedState, is ProcessingState -> false
                }
            )
        }

        // Each answer leads to a finish decision in TerminationHandler.handleResult.
        scope.launch {
            session.answers.collect { terminationHandler.handleResult(it) }
        }
    }

    /**
     * The detector callback gets a release function for the frame.
     */
    fun onFrame(image: ImageProxy, faceRect: RectF, rotation: Float) {
        faceDetector.onFrame(image) { release ->
            if (session?.onFrame(image, faceRect, rotation) != true) {
                release()
            }
        }
    }

    /**
     * Custom exposure keeps its value, for example CustomExposure(0.5f) gives Custom(0.5f);
     * default exposure and processing give Unspecified, and idle or stopped give Disabled.
     */
    private fun mapToCameraState(state: SessionState): CameraState {
        return when (state) {
            is ActiveState.Camera.CustomExposure -> CameraState.Enabled.Custom(state.exposure)
            ActiveState.Camera.DefaultExposure, is ProcessingState -> CameraState.Enabled.Unspecified
            IdleState, is StoppedState -> CameraState.Disabled
        }
    }

    private fun handleError(e: Exception) {
        finishWithReason(FinishReason.Error(e))
        logError(e)
    }

    /**
     * Inner so that it can call the view model's finish, throwError and emitInitialStates.
     */
    inner class TerminationHandler {

        /**
         * A Failed state finishes with its result's reason, and any other state that is not
         * Finished is ignored.
         */
        suspend fun handleTermination(state: SessionTerminalState) {
            proofaceLog("ViewModel: handleTermination: terminalState: $state")
            if (state !is SessionTerminalState.Finished) {
                if (state is SessionTerminalState.Failed) {
                    finishWithReason(state.result.reason)
                }
                return
            }
            // Finished states first reset the view to Empty and the camera to Disabled; Finished
            // subtypes other than the three below do nothing more.
            emitInitialStates()

            when (state) {
                is SessionTerminalState.Finished.Network -> {
                    val error = SNSException.Network(state.cause)
                    finishWithReason(FinishReason.NetworkError(error))
                    logError(error)
                }
                SessionTerminalState.Finished.InitFailure -> finishWithReason(
                    FinishReason.Error(
                        IllegalStateException(
                            "Liveness init failure"
                        )
                    )
                )
                SessionTerminalState.Finished.Io -> finishWithReason(FinishReason.NetworkError(IOException()))
                else -> Unit
            }
        }

        fun handleResult(result: LivenessAnswer) {
            viewModelScope.launch {
                handleAnswer(result.forcedLiveness, result.answer)
            }
        }

        /**
         * Green gives Approved; Red gives Rejected only when forcedLiveness is true; Red without
         * forcedLiveness, or any other answer, gives Failed. For example, answer Red with
         * forcedLiveness false ends as Failed and then FinishResult.Done.
         */
        private fun handleAnswer(forcedLiveness: Boolean, answer: String) {
            val reason = when {
                answer == AnswerType.Green.value -> FinishReason.Approved
                answer == AnswerType.Red.value && forcedLiveness -> FinishReason.Rejected
                else -> FinishReason.Failed
            }
            finishWithReason(reason)
        }

        /**
         * Rejected is the only reason here that gives FinishResult.Failure; errors are thrown with
         * the document type's apiName, and reasons not listed are ignored.
         */
        fun finishWithReason(reason: FinishReason) {
            proofaceLog("ViewModel: finishWithReason: $reason")
            when (reason) {
                is FinishReason.Rejected -> finish(FinishResult.Failure())

                is FinishReason.Cancelled -> finish(FinishResult.Done)
                is FinishReason.Error -> throwError(reason.cause, documentType.apiName)
                is FinishReason.NetworkError -> throwError(reason.cause, documentType.apiName)

                // Approved and Failed both end as Done, so the caller cannot tell them apart from
                // this result.
                FinishReason.Approved, FinishReason.Done, FinishReason.Failed -> finish(FinishResult.Done)
                else -> Unit
            }
        }
    }

    /**
     * The on-screen error event is fired only in debug builds, while the log entries are written
     * in every build.
     */
    private fun logError(e: Throwable) {
        if (AppConfig.isDebug()) {
            fireEvent(BaseViewModel.Error("Error: ${e.message}"))
        }

        proofaceLog("ViewModel: ERROR: ${e.message}")

        // A null message is logged as an empty string, and the throwable is still attached.
        val logger = AppLogger.logger(LoggerType.KIBANA)
        logger.e("Prooface", e.message ?: "", e)
    }

    /**
     * Used for Failed states and for errors raised outside TerminationHandler, so all finishing
     * goes through one mapping.
     */
    private fun finishWithReason(reason: FinishReason) {
        terminationHandler.finishWithReason(reason)
    }
}
