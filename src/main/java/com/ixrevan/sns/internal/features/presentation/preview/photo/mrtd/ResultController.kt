/*
 * Updates the result title and image each time the caller passes a new layout state to
 * onStateChanged. The one-off actions run only when isVisibilityChanged is true: replaying the
 * instruction animation on an error and restarting the scan on Reading. A repeated delivery of the
 * same state with false therefore changes the title at most and leaves a running animation alone.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RawRes
import com.ixrevan.sns.R
import com.ixrevan.sns.internal.core.presentation.common.FragmentDelegate
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdLayoutController.State

/**
 * Fills the result group, and starts the scan animation over whenever reading begins again.
 */
internal class ResultController(
    parent: FragmentDelegate,
    private val restartScan: () -> Unit,
    private val configProvider: () -> Config,
) : FragmentDelegate(parent) {

    override val tag = "ResultController"

    private val title by bindView<TextView>(R.id.sns_result_title)
    private val image by bindView<ImageView>(R.id.sns_result_image)

    fun onStateChanged(state: State, isVisibilityChanged: Boolean) {
        when (state) {
            is State.ResultSuccess -> {
                title?.text = state.title
                // A success clears any instruction image left over from an earlier error.
                image?.setImageDrawable(null)
            }

            is State.ResultError -> {
                title?.text = state.title
                // After a failure the instruction is shown again, for the next try.
                if (isVisibilityChanged) image?.showAnimation(configProvider().instructionRes)
            }

            is State.Reading -> if (isVisibilityChanged) restartScan()

            else -> Unit
        }
    }

    /**
     * instructionRes names a raw resource that showAnimation decodes into a bitmap.
     */
    data class Config(@RawRes val instructionRes: Int)
}
