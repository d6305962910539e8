/*
 * Throttles face frames, sends them for remote liveness analysis and submits each analysis result
 * to a repository. Callers push frames through the enqueue methods. Each frame is emitted onto a
 * shared flow, and one eagerly started pipeline analyzes it on the dispatcher and counts the
 * non-debug sends. Accepting the last allowed face segment turns on resultState, and
 * isQuotaReached waits until that many sends have finished.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session

import android.graphics.Bitmap
import android.util.Size
import com.ixrevan.sns.internal.core.common.TimeProvider
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector
import com.ixrevan.sns.internal.features.data.model.prooface.LivenessResult
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository
import com.ixrevan.sns.internal.features.presentation.prooface.utils.faceLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
internal class FaceSegmentSender @JvmOverloads constructor(
  private val scope: CoroutineScope,
  private val clock: TimeProvider,
  private val repository: Liveness3dFaceRepository,
  private val remoteSource: FaceSegmentRemoteSource,
  private val livenessResult: LivenessResult,
  private val maxSegments: Int,
  private val dispatcher: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1),
) {
  sealed interface ProcessingState {
    data class Progress(val progress: Float): ProcessingState
    data object ProcessingDelayed: ProcessingState
    data object FaceNotRecognized: ProcessingState
    data object Completed: ProcessingState
  }

  private var segmentCount = 0
  /**
   * Debug frames are first allowed 100 clock units after construction, and after that at most once
   * every 8000.
   */
  private var nextDebugTime = clock.currentTime() + 100
  private var nextSendTime = 0L
  /**
   * Becomes true once the liveness result has gone out, so it is attached to at most one segment.
   */
  private var resultSent = false

  private data class LivenessSegment(
    val bitmap: Bitmap,
    val trackSize: Size,
    val faceStatus: String,
    val isDebug: Boolean,
  )

  private val segmentChannel = MutableSharedFlow<LivenessSegment>(extraBufferCapacity = 7)

  private val enabledState = MutableSharedFlow<Boolean>(extraBufferCapacity = 7)

  // Once sending is enabled, reports false and switches to true after a delay.
  val resultState: StateFlow<Boolean> = enabledState
    .flatMapLatest { enabled ->
      if (enabled) {
        flow {
          emit(false)
          delay(4000)
          emit(true)
        }
      } else {
        flowOf(false)
      }
    }
    .stateIn(scope, SharingStarted.Eagerly, false)

  // Number of non-debug segments that have been sent.
  private val sentFlow = segmentChannel
    .map {
      // pollResult is read and set only here, and by default this runs on a dispatcher with
      // parallelism 1.
      remoteSource.analyze(it.bitmap, it.trackSize, it.faceStatus, pollResult()) to it.isDebug
    }
    .flowOn(dispatcher)
    .map {
      faceLog("SegmentSender: segment sent. isDebug: ${it.second}, data: ${it.first}")
      repository.submit(it.first)
      it.second
    }
    .filter { !it }
    .scan(0) { count, _ -> count + 1 }
    .stateIn(scope, SharingStarted.Eagerly, 0)

  fun enqueueFaceSegment(segment: FaceDetector.DetectionResult.Recognized): ProcessingState {
    val now = clock.currentTime()

    // This is checked before the throttle, so once the quota is met every call returns Completed.
    if (segmentCount >= maxSegments) {
      return ProcessingState.Completed
    }

    if (now < nextSendTime) {
      return ProcessingState.ProcessingDelayed
    }

    faceLog("SegmentSender: face segment enqueued")
    enqueueSegment(segment.bitmap, segment.size, "OK", false)
    segmentCount += 1
    nextSendTime = now + 200

    // Sending is enabled only on the call that reaches the quota: with maxSegments 5, the fifth
    // accepted frame enables it and returns Progress(1.0).
    if (segmentCount == maxSegments && segmentCount > 0) {
      enableSending()
    }

    // With 2 of 5 segments accepted, this gives 0.4.
    val progress = segmentCount.toFloat() / maxSegments
    return ProcessingState.Progress(progress)
  }

  private fun pollResult(): LivenessResult? {
    if (resultSent) {
      return null
    }

    if (livenessResult.isReady()) {
      resultSent = true
      return livenessResult
    }

    return null
  }

  fun enableSending() {
    scope.launch { enabledState.emit(true) }
  }

  fun disableSending() {
    scope.launch { enabledState.emit(false) }
  }

  fun enqueueDebugSegment(bitmap: Bitmap): Boolean {
    // Debug frames are refused as soon as any face segment has been accepted.
    if (segmentCount > 0) {
      return false
    }

    val now = clock.currentTime()
    if (now < nextDebugTime) {
      return false
    }

    enqueueSegment(bitmap, Size(bitmap.width, bitmap.height), "NOT_ALIGNED", true)
    faceLog("SegmentSender: debug segment enqueued")
    nextDebugTime = now + 8000
    return true
  }

  fun enqueueSegment(bitmap: Bitmap, size: Size, faceStatus: String, isDebug: Boolean) {
    faceLog("SegmentSender: enqueueSegment")
    // The method returns before the emit, which suspends while the 7-slot buffer is full.
    scope.launch {
      segmentChannel.emit(LivenessSegment(bitmap, size, faceStatus, isDebug))
    }
  }

  suspend fun isQuotaReached() {
    // Suspends until the sent count reaches maxSegments, and returns nothing.
    sentFlow.first { it >= maxSegments }
  }

  companion object
}
