package com.ixrevan.sns.internal.features.presentation.prooface.session;

import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository;

import app.share.flow.a2_2;
import app.share.flow.d0_2;
import app.share.flow.e1_2;
import app.share.flow.m1_2;

import kotlin.coroutines.Continuation;

/**
 * Maps repository results to session results and publishes only the terminal ones.
 */
public final class LivenessResultHandler {

    /**
     * Starts as null, so awaitResult keeps waiting until a terminal result replaces it.
     */
    public final e1_2 resultFlow = m1_2.c(null);

    public final Object handleResult(Liveness3dFaceRepository.LivenessRepositoryResult livenessRepositoryResult, Continuation<? super b8.y_2> continuation) {
        Object sessionResult;
        // Only Completed, Failed and Cancelled map to a session result. Every other result
        // publishes nothing.
        if (livenessRepositoryResult instanceof Liveness3dFaceRepository.LivenessRepositoryResult.Completed) {
            sessionResult = new SessionResult.Success((Liveness3dFaceRepository.LivenessRepositoryResult.Completed) livenessRepositoryResult);
        } else if (livenessRepositoryResult instanceof Liveness3dFaceRepository.LivenessRepositoryResult.Failed) {
            sessionResult = new SessionResult.Failure.Error(((Liveness3dFaceRepository.LivenessRepositoryResult.Failed) livenessRepositoryResult).getError());
        } else if (p8.k_2.a(livenessRepositoryResult, Liveness3dFaceRepository.LivenessRepositoryResult.Cancelled.INSTANCE)) {
            sessionResult = SessionResult.Failure.Cancelled.INSTANCE;
        } else {
            // Progress, connection, start and retry results leave the flow untouched.
            if (((livenessRepositoryResult instanceof Liveness3dFaceRepository.LivenessRepositoryResult.Progress) || (livenessRepositoryResult instanceof Liveness3dFaceRepository.LivenessRepositoryResult.Connected) || (livenessRepositoryResult instanceof Liveness3dFaceRepository.LivenessRepositoryResult.Started) || (livenessRepositoryResult instanceof Liveness3dFaceRepository.LivenessRepositoryResult.Retrying)) && !p8.k_2.a(livenessRepositoryResult, Liveness3dFaceRepository.LivenessRepositoryResult.Idle.INSTANCE)) {
                androidx.camera.core.l_2.c();
                return null;
            }
            sessionResult = null;
        }
        b8.y_2 unit = b8.y_2.a;
        // Nothing is emitted for null, so Idle and any other unlisted result do not wake
        // awaitResult.
        if (sessionResult != null) {
            ((a2_2) this.resultFlow).emit(sessionResult, continuation);
        }
        return unit;
    }

    // suspends until the first non-null result has been published
    public final Object awaitResult(Continuation continuation) {
        e1_2 flow = this.resultFlow;
        return m1_2.n(new d0_2(flow, 1), continuation);
    }
}
