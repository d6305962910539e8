package com.ixrevan.sns.internal.core.common

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

internal object ArgumentsUtils {

    /**
     * Reads a parcelable of [clazz] under [key]; the context's class loader, when given, is the one
     * that unparcels it.
     */
    fun <T : Parcelable> getParcelableCompat(bundle: Bundle, key: String, clazz: Class<T>, context: Context?): T? {
        context?.let { bundle.classLoader = it.classLoader }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(key, clazz)
        } else {
            @Suppress("DEPRECATION")
            clazz.cast(bundle.getParcelable(key))
        }
    }
}
