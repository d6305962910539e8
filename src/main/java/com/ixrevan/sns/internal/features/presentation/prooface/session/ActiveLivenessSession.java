package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository;

import app.share.flow.m1_2;
import app.share.flow.y1_2;

import kotlin.coroutines.Continuation;

/**
 * Each instance gets its own state, seeded with InitialState. Results and frames fall back to the
 * shared default bodies.
 */
public final class ActiveLivenessSession implements LivenessSession {

    /**
     * The state is created per session, so two sessions never share a state holder.
     */
    public final y1_2 state = m1_2.c(InitialState.INSTANCE);

    @Override
    public y1_2 getState() {
        return this.state;
    }

    @Override
    public Object handleResult(Liveness3dFaceRepository.LivenessRepositoryResult livenessRepositoryResult, Continuation<? super b8.y_2> continuation) {
        return LivenessSession.DefaultImpls.handleResult(this, livenessRepositoryResult, continuation);
    }

    @Override
    public boolean onFrame(ImageProxy imageProxy, RectF rectF, float scale) {
        return LivenessSession.DefaultImpls.onFrame(this, imageProxy, rectF, scale);
    }
}
