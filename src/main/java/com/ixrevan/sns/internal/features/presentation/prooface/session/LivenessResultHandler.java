/*
 * Maps repository liveness results onto a terminal SessionResult and publishes it through a
 * StateFlow that starts at null. awaitResult lets a coroutine wait for that terminal result.
 * handleResult is a suspend function, since it takes a Continuation.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.coroutines.Continuation;

public final class LivenessResultHandler {

    /**
     * null means there is no terminal result yet. A later terminal result replaces an earlier one,
     * and because StateFlow drops a value equal to its current one, repeating an equal result does
     * not notify collectors.
     */
    public final MutableStateFlow resultFlow = StateFlowKt.MutableStateFlow(null);

    public final Object handleResult(Liveness3dFaceRepository.LivenessRepositoryResult livenessRepositoryResult, Continuation<? super kotlin.Unit> continuation) {
        Object sessionResult;
        // Only Finished, Error and Closed map to a session result. Every other result
        // publishes nothing.
        if (livenessRepositoryResult instanceof Liveness3dFaceRepository.LivenessRepositoryResult.Finished) {
            sessionResult = new SessionResult.Success((Liveness3dFaceRepository.LivenessRepositoryResult.Finished) livenessRepositoryResult);
        } else if (livenessRepositoryResult instanceof Liveness3dFaceRepository.LivenessRepositoryResult.Error) {
            sessionResult = new SessionResult.Failure.Error(((Liveness3dFaceRepository.LivenessRepositoryResult.Error) livenessRepositoryResult).getError());
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(livenessRepositoryResult, Liveness3dFaceRepository.LivenessRepositoryResult.Closed.INSTANCE)) {
            sessionResult = SessionResult.Failure.Cancelled.INSTANCE;
        } else {
            // Answer, Done, Started and Expired return null at once without touching the flow.
            // Idle and any type not listed fall through and return Unit, also without emitting.
            if (((livenessRepositoryResult instanceof Liveness3dFaceRepository.LivenessRepositoryResult.Answer) || (livenessRepositoryResult instanceof Liveness3dFaceRepository.LivenessRepositoryResult.Done) || (livenessRepositoryResult instanceof Liveness3dFaceRepository.LivenessRepositoryResult.Started) || (livenessRepositoryResult instanceof Liveness3dFaceRepository.LivenessRepositoryResult.Expired)) && !kotlin.jvm.internal.Intrinsics.areEqual(livenessRepositoryResult, Liveness3dFaceRepository.LivenessRepositoryResult.Idle.INSTANCE)) {
                return null;
            }
            sessionResult = null;
        }
        if (sessionResult != null) {
            // Emitting sets the flow's value, which resumes any coroutine waiting in awaitResult.
            this.resultFlow.emit(sessionResult, continuation);
        }
        return kotlin.Unit.INSTANCE;
    }

    // suspends until the first non-null result has been published
    public final Object awaitResult(Continuation continuation) {
        // Because a StateFlow keeps its latest value, a result published before this call is
        // returned at once.
        return FlowKt.first(FlowKt.filterNotNull(this.resultFlow), continuation);
    }
}
