package com.ixrevan.sns.internal.features.domain.utils

import com.ixrevan.sns.internal.log.AppLogger

/** Whether a domain logger writes. */
data class LoggerConfig(val enabled: Boolean = true)

/** Writes debug lines under one tag. */
internal class TaggedLogger(private val config: LoggerConfig, private val tag: String) {
    fun log(message: String) {
        if (config.enabled) AppLogger.d(tag, message)
    }
}

internal fun createLogger(config: LoggerConfig, tag: String): TaggedLogger = TaggedLogger(config, tag)
