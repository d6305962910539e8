/*
 * Maps session states to the ViewState values the liveness screen draws, and keeps no state apart
 * from the strings. initialState supplies the first screen before any session state arrives, and
 * mapState is then called with each later SessionState. Every hint, title, text and button label
 * is looked up by key in the dynamic strings. The only other content it passes on is the blurred
 * image of a completed liveness state.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceViewModel.ViewState
import com.ixrevan.sns.internal.features.presentation.prooface.session.ActiveState
import com.ixrevan.sns.internal.features.presentation.prooface.session.CompletedState
import com.ixrevan.sns.internal.features.presentation.prooface.session.IdleState
import com.ixrevan.sns.internal.features.presentation.prooface.session.InProgressState
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessImageGatherer.FaceState
import com.ixrevan.sns.internal.features.presentation.prooface.session.ProcessingState
import com.ixrevan.sns.internal.features.presentation.prooface.session.SessionState
import com.ixrevan.sns.internal.features.presentation.prooface.session.SessionTerminalState
import com.ixrevan.sns.internal.features.presentation.prooface.session.StoppedState

/** Turns session states into what the liveness screen shows, with the texts from [strings]. */
internal class ProofaceController(private val strings: DynamicRepository.DynamicStrings) {

    /**
     * Starts as if no face were seen, so the no-face hint shows before the session reports
     * anything.
     */
    fun initialState(): ViewState = ViewState.InProgress(hint(FaceState.NoFace), FaceState.NoFace)

    /** Waiting and calibrating show nothing but the camera; a stopped session shows its result. */
    fun mapState(state: SessionState): ViewState = when (state) {
        IdleState, is ActiveState.Camera -> ViewState.Empty
        is ProcessingState -> when (val liveness = state.state) {
            is InProgressState -> ViewState.InProgress(hint(liveness.status), liveness.status)
            is CompletedState -> ViewState.Processing(
                strings.getString(if (liveness.slowConnection) "sns_liveness_hint_slowConnection" else "sns_liveness_hint_processing"),
                liveness.blurredImage,
            )
            else -> ViewState.Empty
        }
        is StoppedState -> if (state.result == SessionTerminalState.Finished.Success) {
            // Only Finished.Success counts as success. It shows the PENDING icon rather than
            // APPROVED, a done title and text, and no try-again button.
            ViewState.SessionResult(
                SNSLiveness3dFaceViewModel.Icon.PENDING,
                ViewState.SessionResult.ResultContent.Text(
                    strings.getString("sns_liveness_result_done_title"),
                    strings.getString("sns_liveness_result_done_text"),
                ),
                null,
            )
        } else {
            // Every other result, whether Finished.Network, Finished.InitFailure or Failed, shows
            // the REJECTED icon, the failure tips and a try-again button.
            ViewState.SessionResult(
                SNSLiveness3dFaceViewModel.Icon.REJECTED,
                ViewState.SessionResult.ResultContent.Tips(
                    strings.getString("sns_liveness_result_failed_title"),
                    strings.getString("sns_liveness_result_failed_tips"),
                ),
                SNSLiveness3dFaceViewModel.TryAgainButtonState(strings.getString("sns_liveness_action_tryAgain")),
            )
        }
    }

    /**
     * The when is used as an expression, so it must cover every FaceState; a new face state fails
     * to compile until it is given a hint key here.
     */
    private fun hint(face: FaceState): String? = strings.getString(
        when (face) {
            FaceState.NoFace -> "sns_liveness_hint_noFace"
            FaceState.TooManyFaces -> "sns_liveness_hint_tooManyFaces"
            FaceState.NotInCapturingBox -> "sns_liveness_hint_notInBox"
            FaceState.FaceRecognized -> "sns_liveness_hint_recognized"
        },
    )
}
