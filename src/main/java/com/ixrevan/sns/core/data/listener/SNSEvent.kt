package com.ixrevan.sns.core.data.listener

/** An event the SDK tells its event handler of: its type and what it carries. */
open class SNSEvent(val eventType: String, val payload: Map<String, Any?>)
