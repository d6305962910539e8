package com.ixrevan.sns.internal.core.common

import android.content.Context
import androidx.annotation.StringRes

/** Reads the app's string resources without holding an activity. */
internal class StringResolver private constructor(private val context: Context) {

    fun getString(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)

    companion object {
        @JvmStatic
        fun create(context: Context) = StringResolver(context.applicationContext)
    }
}
