/*
 * A LivenessSession that stays at InitialState and relies on the interface's default bodies, so
 * results are ignored and frames are never consumed. Its field is typed as read-only StateFlow, so
 * callers cannot set the state through getState without a cast.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class IdleLivenessSession implements LivenessSession {

    /**
     * Starts at the InitialState singleton.
     */
    public final StateFlow state = StateFlowKt.MutableStateFlow(InitialState.INSTANCE);

    @Override
    public StateFlow getState() {
        return this.state;
    }

    @Override
    public Object handleResult(Liveness3dFaceRepository.LivenessRepositoryResult livenessRepositoryResult, Continuation<? super kotlin.Unit> continuation) {
        return LivenessSession.DefaultImpls.handleResult(this, livenessRepositoryResult, continuation);
    }

    @Override
    public boolean onFrame(ImageProxy imageProxy, RectF rectF, float scale) {
        // Always false, so no frame is taken by this session.
        return LivenessSession.DefaultImpls.onFrame(this, imageProxy, rectF, scale);
    }
}
