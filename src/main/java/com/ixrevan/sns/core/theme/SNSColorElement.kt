package com.ixrevan.sns.core.theme

/** A themable color of the SDK's screens. */
enum class SNSColorElement {
    BOTTOM_SHEET_BACKGROUND,
}
