package com.ixrevan.sns.internal.core.common

import android.os.SystemClock

/** A clock in milliseconds, for measuring intervals. */
internal interface TimeProvider {
    fun currentTime(): Long
}

/** The device's monotonic clock. */
internal class TimeSource : TimeProvider {
    override fun currentTime(): Long = SystemClock.elapsedRealtime()
}
