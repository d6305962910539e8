package com.ixrevan.sns.internal.features.presentation.esign

import com.ixrevan.sns.internal.log.AppLogger

/** The eSign screens' debug log. */
internal fun esignLog(tag: String, message: String) = AppLogger.d(tag, message)
