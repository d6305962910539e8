package com.ixrevan.sns.internal.features.presentation.prooface.session

import android.graphics.RectF
import androidx.camera.core.ImageProxy
import com.ixrevan.sns.internal.features.data.model.prooface.FrameAnalysis
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository.LivenessRepositoryResult
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceViewModel.ExposureState
import com.ixrevan.sns.internal.features.presentation.prooface.utils.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The calibration phase: once the preview is ready it asks the camera for each exposure step of
 * its range (lowest, neutral, highest) and keeps the first acceptable frame analysed at each.
 * The state is the camera exposure this phase needs.
 */
internal class SessionLogic(
    private val scope: CoroutineScope,
    private val params: SessionParams,
    private val exposureState: Flow<ExposureState>,
    private val converter: ImageProxyConverter,
    private val qualityChecker: FrameQualityChecker,
) : LivenessSession {

    private val camera = MutableStateFlow<ActiveState.Camera>(ActiveState.Camera.DefaultExposure)
    override fun getState(): StateFlow<Any?> = camera

    private val frames = Channel<FrameAnalysis>(Channel.CONFLATED)

    /** The exposure whose frame is awaited; null while no frame is wanted. */
    @Volatile
    private var wanted: Float? = null

    private val busy = AtomicBoolean(false)

    /** While a frame is awaited, one at a time is analysed off the camera thread; others are not taken. */
    override fun onFrame(imageProxy: ImageProxy, rectF: RectF, scale: Float): Boolean {
        val exposure = wanted ?: return false
        if (!busy.compareAndSet(false, true)) return false
        scope.launch(Dispatchers.Default) {
            try {
                // A frame that cannot be analysed is skipped.
                val analysis = runCatching { converter.convert(imageProxy, exposure) }.getOrNull()
                if (analysis != null && qualityChecker.isAcceptable(analysis) && wanted == exposure) frames.trySend(analysis)
            } finally {
                imageProxy.close()
                busy.set(false)
            }
        }
        return true
    }

    /** Backend results do not concern the calibration; they are ignored, as the shared default does. */
    override suspend fun handleResult(result: LivenessRepositoryResult) = Unit

    /** An empty list when the session skips calibration. */
    suspend fun calibrate(): List<FrameAnalysis> {
        if (!params.isCalibrationEnabled) return emptyList()
        val range = exposureState.filterIsInstance<ExposureState.Enabled>().first { it.previewReady }.exposure
        val result = listOf(range.minExposure, 0f, range.maxExposure).distinct().map { exposure ->
            camera.value = ActiveState.Camera.CustomExposure(exposure)
            frames.tryReceive()
            wanted = exposure
            frames.receive().also { wanted = null }
        }
        camera.value = ActiveState.Camera.DefaultExposure
        ImageProxyConverter.getBitmapProvider(converter).clear()
        log("Calibration phase: finished: $result")
        return result
    }
}
