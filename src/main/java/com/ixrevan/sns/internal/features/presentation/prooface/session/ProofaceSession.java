/*
 * Contract for a face liveness session driven by camera frames. Callers feed frames through
 * onFrame, watch progress through getState and getAnswers, and suspend in awaitResult until the
 * terminal state arrives.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import com.ixrevan.sns.internal.features.data.model.prooface.LivenessAnswer;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

public interface ProofaceSession {
    /**
     * Suspends the caller until the session reaches a SessionTerminalState.
     */
    Object awaitResult(Continuation<? super SessionTerminalState> continuation);

    StateFlow<SessionState> getState();

    /**
     * The backend's verdicts.
     */
    Flow<LivenessAnswer> getAnswers();

    boolean onFrame(ImageProxy imageProxy, RectF rectF, float scale);
}
