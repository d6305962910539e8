package com.ixrevan.sns.internal.core.presentation.bottomsheet

import com.ixrevan.sns.internal.core.analytics.Screen

/** What a bottom sheet reports to analytics: a known screen, or an error sheet by its own name. */
internal sealed class BottomSheetState {
    data class Visible(val screen: Screen) : BottomSheetState()

    data class Error(val screenName: String) : BottomSheetState()
}
