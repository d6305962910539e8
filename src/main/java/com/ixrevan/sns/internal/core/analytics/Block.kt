/*
 * Names block elements, each giving a fixed text for AnalyticsElement.
 */
package com.ixrevan.sns.internal.core.analytics

internal enum class Block(override val text: String) : AnalyticsElement {
    SumsubIdPromoBlock("sumsubIdPromo"),
    FastFail("fastfail")
}
