/*
 * Drives the MRTD reading screen layout from the presenter's State stream. Each State is reduced
 * to a LayoutState, and only when that changes are the preparing scene, view groups and button
 * wiring updated. Button text is rendered on every State. While the preparing controller is
 * active, all groups stay hidden and the result controller gets no states. Config comes through a
 * provider, and the sub-controllers read their slices through lambdas rather than a stored copy.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.widget.SNSSecondaryButton
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.trackClick
import com.ixrevan.sns.internal.core.common.setTextOrHide
import com.ixrevan.sns.internal.core.presentation.common.FragmentDelegate
import com.ixrevan.sns.internal.core.presentation.intro.IntroScene
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocument
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdLayoutController.State
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdLayoutController.State.Intro
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdLayoutController.State.Reading
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdLayoutController.State.ReadingHint
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdLayoutController.State.ResultError
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdLayoutController.State.ResultSuccess

internal class MrtdLayoutHandler(
    fragment: BaseFragment<*, *, *>,
    presenterFactory: () -> MrtdLayoutController,
    private val configProvider: () -> Config,
) : FragmentDelegate(fragment) {

    override val tag = "MrtdLayoutHandler"

    /**
     * No caching: every access calls configProvider again.
     */
    private val config: Config get() = configProvider()

    private val presenter by lazy(presenterFactory)

    /**
     * Null means no layout has been applied yet. Clearing it when the view is destroyed makes the
     * first State after recreation count as a change and rebuild everything.
     */
    private var currentState: LayoutState? = null
    private val groupIntro by bindView<View>(R.id.sns_intro_group)
    private val groupReading by bindView<Group>(R.id.sns_reading_group)
    private val groupResult by bindView<Group>(R.id.sns_result_group)
    private val btnPrimary by bindView<Button>(R.id.sns_primary_button)
    private val btnSecondary by bindView<SNSSecondaryButton>(R.id.sns_secondary_button)

    private val scanController = ScanController(this) { config.scanConfig }
    /**
     * The result controller's retry action restarts the scan controller.
     */
    private val resultController = ResultController(this, { scanController.restart() }) { config.resultConfig }
    private val preparingController = PreparingController(this) { config.preparingConfig }

    override fun onViewCreated() {
        // The cast assumes the presenter only emits MrtdLayoutController.State values.
        presenter.observeState { onState(it as State) }
    }

    override fun onViewDestroyed() {
        currentState = null
    }

    // Groups and buttons are reconfigured only when the layout state changes.
    private fun onState(state: State) {
        val layoutState = state.toLayoutState()
        // Reading followed by ReadingHint both map to READING, so this is false and only
        // renderState updates the secondary text.
        val isVisibilityChanged = layoutState != currentState
        if (isVisibilityChanged) {
            currentState = layoutState

            // Runs on every layout change, before isActive is checked below.
            preparingController.show(layoutState.toIntroScene())

            // All groups are hidden first, so at most one is visible afterwards.
            groupIntro?.isGone = true
            groupReading?.isGone = true
            groupResult?.isGone = true

            if (!preparingController.isActive) {
                when (layoutState) {
                    LayoutState.INTRO -> groupIntro?.isGone = false
                    LayoutState.READING -> groupReading?.isGone = false
                    LayoutState.RESULT_SUCCESS,
                    LayoutState.RESULT_ERROR -> groupResult?.isGone = false
                }
            }

            updateButtons()
        }
        // renderState runs after updateButtons, so a listener it sets replaces the one just wired.
        renderState(state)

        if (!preparingController.isActive) {
            // The flag tells the result controller whether this State also switched the layout.
            resultController.onStateChanged(state, isVisibilityChanged)
        }
    }

    private fun State.toLayoutState(): LayoutState = when (this) {
        is Intro -> LayoutState.INTRO
        is Reading -> LayoutState.READING
        is ReadingHint -> LayoutState.READING
        is ResultSuccess -> LayoutState.RESULT_SUCCESS
        is ResultError -> LayoutState.RESULT_ERROR
    }

    private fun renderState(state: State) {
        when (state) {
            is Intro -> {
                btnPrimary?.text = state.text()
                btnSecondary?.setTextOrHide(state.secondaryValue())
            }

            is Reading -> {
                btnSecondary?.text = state.text()
            }

            is ReadingHint -> {
                btnSecondary?.text = state.text()
            }

            is ResultError -> {
                btnPrimary?.setTextOrHide(state.primaryValue())
                btnSecondary?.setTextOrHide(state.secondaryValue())
                // When a document is present, this replaces the onCancelClick listener from
                // updateButtons. It is reassigned on every ResultError. Without a document, the
                // primary button keeps onCancelClick.
                state.document()?.let { document ->
                    btnPrimary?.setOnClickListener { view -> onDocumentClick(document, view) }
                }
            }

            else -> Unit
        }
    }

    /**
     * Keyed on currentState rather than the incoming State; null leaves the buttons untouched.
     */
    private fun updateButtons() {
        when (currentState) {
            LayoutState.INTRO -> {
                btnPrimary?.isVisible = true
                btnSecondary?.isVisible = true
                btnSecondary?.drawOutline = false

                btnPrimary?.setOnClickListener(::onRetryClick)
                btnSecondary?.setOnClickListener(::onSkip)
            }

            LayoutState.READING -> {
                // The primary button is hidden here, but whatever listener it had stays attached.
                btnPrimary?.isGone = true
                btnSecondary?.isVisible = true
                btnSecondary?.drawOutline = true

                btnSecondary?.setOnClickListener(::onSkipClick)
            }

            LayoutState.RESULT_SUCCESS -> {
                btnPrimary?.isGone = true
                btnSecondary?.isGone = true
            }

            LayoutState.RESULT_ERROR -> {
                btnPrimary?.isVisible = true
                btnSecondary?.isVisible = true
                btnSecondary?.drawOutline = false

                btnPrimary?.setOnClickListener(::onCancelClick)
                btnSecondary?.setOnClickListener(::onDoneClick)
            }

            null -> Unit
        }
    }

    /**
     * All three sub-configs are built from these fields; instructionRes feeds both the result and
     * scan configs.
     */
    data class Config(
        val instructionRes: Int,
        val idDocType: String,
        val country: String,
    ) {
        val resultConfig: ResultController.Config = ResultController.Config(instructionRes)
        val scanConfig: ScanController.Config = ScanController.Config(instructionRes, idDocType)
        val preparingConfig: PreparingController.Config = PreparingController.Config(idDocType, country)
    }

    enum class LayoutState {
        INTRO,
        READING,
        RESULT_SUCCESS,
        RESULT_ERROR,
    }

    private fun LayoutState.toIntroScene(): IntroScene {
        return when (this) {
            LayoutState.INTRO -> IntroScene.MRTD_PREPARING
            LayoutState.READING -> IntroScene.MRTD_SCANNING
            LayoutState.RESULT_SUCCESS -> IntroScene.MRTD_SCANNED
            LayoutState.RESULT_ERROR -> IntroScene.MRTD_FAILED
        }
    }

    private fun onRetryClick(view: View) {
        analyticsDelegate.trackClick(host.screen, host.idDocSetType, Control.RetryButton)

        presenter.onRetry()
    }

    /**
     * Used by the Intro layout; onSkipClick does the same for Reading.
     */
    private fun onSkip(view: View) {
        analyticsDelegate.trackClick(host.screen, host.idDocSetType, Control.SkipButton)

        presenter.onSkip()
    }

    private fun onCancelClick(view: View) {
        analyticsDelegate.trackClick(host.screen, host.idDocSetType, Control.CancelButton)

        presenter.onCancel()
    }

    private fun onSkipClick(view: View) {
        analyticsDelegate.trackClick(host.screen, host.idDocSetType, Control.SkipButton)

        presenter.onSkip()
    }

    /**
     * Calls the presenter without tracking a click.
     */
    private fun onDoneClick(view: View) {
        presenter.onDone()
    }

    /**
     * Tracked as a retry click. The document goes to the host's appListener, and if appListener is
     * null only the tracking happens.
     */
    private fun onDocumentClick(document: MrtdDocument, view: View) {
        analyticsDelegate.trackClick(host.screen, host.idDocSetType, Control.RetryButton)
        host.appListener?.onRetryClick(document)
    }
}
