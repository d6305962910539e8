/*
 * Writes the SDK's debug, info and error lines to Android's Log through one cached Logger per
 * LoggerType; the top-level shortcuts always use the logcat logger.
 */
package com.ixrevan.sns.internal.log

import android.util.Log

/** The SDK's one logger; each [LoggerType] writes under its own tag prefix. */
internal object AppLogger {

    class Logger(private val type: LoggerType) {
        /**
         * Logcat tags stay bare, while any other type prefixes its name; for example, type KIBANA
         * with tag "X" logs under "KIBANA:X".
         */
        private fun tagOf(tag: String) = if (type == LoggerType.LOGCAT) tag else "${type.name}:$tag"

        fun d(tag: String, message: String) {
            Log.d(tagOf(tag), message)
        }

        fun i(tag: String, message: String) {
            Log.i(tagOf(tag), message)
        }

        fun e(tag: String, message: String, t: Throwable? = null) {
            Log.e(tagOf(tag), message, t)
        }
    }

    /**
     * Filled once for every enum value, so getValue in logger cannot miss.
     */
    private val loggers = LoggerType.values().associateWith { Logger(it) }

    fun logger(type: LoggerType): Logger = loggers.getValue(type)

    fun getLogger(): Logger = logger(LoggerType.LOGCAT)

    fun d(tag: String, message: String) = getLogger().d(tag, message)

    fun i(tag: String, message: String) = getLogger().i(tag, message)

    fun e(tag: String, message: String, t: Throwable? = null) = getLogger().e(tag, message, t)
}
