/*
 * Checks the text each analytics element carries: Block.FastFail first, then every Popup value in
 * declaration order, each compared with its expected string.
 */
package com.ixrevan.sns.internal.core.analytics

import org.junit.Assert.assertEquals
import org.junit.Test

class AnalyticsElementsTest {

    @Test
    fun blocksAndPopupsGiveTheirTextsAsElementValues() {
        val elements: List<AnalyticsElement> = listOf(Block.FastFail) + Popup.values()
        assertEquals(
            listOf("fastfail", "mrtdExitPopup", "nfcRequestPopup", "agreementsPopup", "videoidentExitPopup",
                "verificationExitPopup", "ekycConfirmationPopup", "bottomSheet"),
            elements.map { it.text },
        )
    }
}
