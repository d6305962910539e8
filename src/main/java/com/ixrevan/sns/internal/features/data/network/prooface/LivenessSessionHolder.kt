package com.ixrevan.sns.internal.features.data.network.prooface

import java.util.concurrent.atomic.AtomicInteger

/** The backend session that a processor's uploads belong to, and the number of the next segment. */
internal class LivenessSessionHolder {

    var sessionKey: String? = null

    private val segments = AtomicInteger()

    fun nextSegmentIndex(): Int = segments.getAndIncrement()
}
