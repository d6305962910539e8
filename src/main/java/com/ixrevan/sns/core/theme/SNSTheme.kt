package com.ixrevan.sns.core.theme

/** A host's customisation of the SDK's look; what it leaves out keeps the SDK's default. */
data class SNSTheme(
    val colors: Map<SNSColorElement, Int> = emptyMap(),
    val metrics: Map<SNSMetricElement, Float> = emptyMap(),
)
