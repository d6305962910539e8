/*
 * Checks that ScreenResolver.resolveScreen maps each of five fragment classes to its own analytics
 * Screen value and sends anything else to Screen.Other. The Robolectric runner lets these
 * fragments be constructed in a local JVM test.
 */
package com.ixrevan.sns.internal.features.presentation.utils

import androidx.fragment.app.Fragment
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.features.presentation.camera.photo.selfie.SelfieCameraFragment
import com.ixrevan.sns.internal.features.presentation.exitsurvey.ExitSurveyFragment
import com.ixrevan.sns.internal.features.presentation.paymentmethod.selector.PaymentMethodSelectorFragment
import com.ixrevan.sns.internal.features.presentation.paymentmethod.upload.PaymentMethodsBankCardUploadFragment
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdReadFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenResolverTest {

    @Test
    fun resolvesEachFragmentToItsScreenAndTheRestToOther() {
        assertEquals(Screen.MrtdScreen, ScreenResolver.resolveScreen(MrtdReadFragment()))
        assertEquals(Screen.ExitSurveyScreen, ScreenResolver.resolveScreen(ExitSurveyFragment()))
        assertEquals(Screen.CameraScreen, ScreenResolver.resolveScreen(SelfieCameraFragment()))
        assertEquals(Screen.PaymentMethodsSelectorScreen, ScreenResolver.resolveScreen(PaymentMethodSelectorFragment()))
        assertEquals(Screen.PaymentMethodsBankCardUploadScreen, ScreenResolver.resolveScreen(PaymentMethodsBankCardUploadFragment()))
        // A plain Fragment is none of the five mapped classes, so it takes the fallback; the next
        // line shows that a null fragment is accepted and gives the same Other.
        assertEquals(Screen.Other, ScreenResolver.resolveScreen(Fragment()))
        assertEquals(Screen.Other, ScreenResolver.resolveScreen(null))
    }
}
