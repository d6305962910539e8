package com.ixrevan.sns.internal.core.common

import java.util.Locale

/** The language the SDK shows; the device's until the SDK's init sets another. */
internal object LocaleProvider {
    @Volatile
    var locale: Locale = Locale.getDefault()
}
