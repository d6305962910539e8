/*
 * Contract for a liveness session. It exposes a StateFlow of its state, takes repository results
 * in a suspend handler, and is offered camera frames with a face rectangle and a scale, returning
 * whether the frame was consumed.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository;

import kotlin.coroutines.Continuation;

public interface LivenessSession {

    // default bodies shared by the implementations: results are ignored, frames are not consumed
    abstract class DefaultImpls {
        /**
         * Returns Unit at once without suspending.
         */
        public static Object handleResult(LivenessSession livenessSession, Liveness3dFaceRepository.LivenessRepositoryResult livenessRepositoryResult, Continuation continuation) {
            return kotlin.Unit.INSTANCE;
        }

        public static boolean onFrame(LivenessSession livenessSession, ImageProxy imageProxy, RectF rectF, float scale) {
            return false;
        }
    }

    Object handleResult(Liveness3dFaceRepository.LivenessRepositoryResult livenessRepositoryResult, Continuation<? super kotlin.Unit> continuation);

    /**
     * ActiveLivenessSession and IdleLivenessSession both delegate to the default body and so
     * return false.
     */
    boolean onFrame(ImageProxy imageProxy, RectF rectF, float scale);

    kotlinx.coroutines.flow.StateFlow getState();
}
