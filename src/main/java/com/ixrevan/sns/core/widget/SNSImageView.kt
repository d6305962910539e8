package com.ixrevan.sns.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.ixrevan.sns.internal.core.presentation.widget.SNSStepState

/** An image of a verification step; a step in progress shows as the activated drawable state. */
internal class SNSImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private var stepState: SNSStepState? = null

    fun setSNSStepState(state: SNSStepState?) {
        stepState = state
        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val state = super.onCreateDrawableState(extraSpace + 1)
        // Also called from the super constructor, while stepState is still null.
        if (stepState == SNSStepState.PROCESSING) View.mergeDrawableStates(state, intArrayOf(android.R.attr.state_activated))
        return state
    }
}
