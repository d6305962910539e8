package com.ixrevan.sns.core.theme

/** A themable size or style value of the SDK's screens. */
enum class SNSMetricElement {
    SECTION_HEADER_ALIGNMENT,
    BOTTOM_SHEET_CORNER_RADIUS,
    DOCUMENT_TYPE_CARD_STYLE,
}
