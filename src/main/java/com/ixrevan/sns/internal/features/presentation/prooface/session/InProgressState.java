/*
 * Value for the in-progress liveness state: the current face status from LivenessImageGatherer
 * plus an AnswerType, with equals and hashCode that compare by value.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import com.ixrevan.sns.internal.features.data.model.common.AnswerType;

public final class InProgressState implements LivenessState {

    public final LivenessImageGatherer.FaceState status;

    public final AnswerType answer;

    public InProgressState(LivenessImageGatherer.FaceState status, AnswerType answerType) {
        this.status = status;
        this.answer = answerType;
    }

    public final AnswerType getAnswer() {
        return this.answer;
    }

    public final LivenessImageGatherer.FaceState getStatus() {
        return this.status;
    }

    @Override
    public int hashCode() {
        // Neither field is null-checked, so both must be non-null or this throws
        // NullPointerException. The result is status.hashCode() * 31 + answer.hashCode().
        return this.answer.hashCode() + (this.status.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "InProgress(status=" + this.status + ", answer=" + this.answer + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InProgressState)) {
            return false;
        }
        InProgressState inProgressState = (InProgressState) obj;
        // status is compared through Intrinsics.areEqual, while answer is compared by reference
        // identity.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.status, inProgressState.status) && this.answer == inProgressState.answer;
    }
}
