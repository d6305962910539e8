package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import kotlin.coroutines.Continuation;

public interface ProofaceSession {
    /**
     * Suspends until the session has a final result.
     */
    Object awaitResult(Continuation continuation);

    d9.i getState();

    boolean onFrame(ImageProxy imageProxy, RectF rectF, float scale);
}
