/*
 * A LivenessSession whose state flow starts at InitialState and whose result and frame handling
 * fall through to the interface's default bodies, so results are ignored and no frame is consumed.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.coroutines.Continuation;

public final class ActiveLivenessSession implements LivenessSession {

    /**
     * getState returns this mutable flow itself, so any holder of that reference can set its
     * value.
     */
    public final MutableStateFlow state = StateFlowKt.MutableStateFlow(InitialState.INSTANCE);

    @Override
    public MutableStateFlow getState() {
        return this.state;
    }

    @Override
    public Object handleResult(Liveness3dFaceRepository.LivenessRepositoryResult livenessRepositoryResult, Continuation<? super kotlin.Unit> continuation) {
        return LivenessSession.DefaultImpls.handleResult(this, livenessRepositoryResult, continuation);
    }

    @Override
    public boolean onFrame(ImageProxy imageProxy, RectF rectF, float scale) {
        // Always false, since the default body consumes no frame.
        return LivenessSession.DefaultImpls.onFrame(this, imageProxy, rectF, scale);
    }
}
