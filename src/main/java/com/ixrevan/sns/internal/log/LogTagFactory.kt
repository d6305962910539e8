package com.ixrevan.sns.internal.log

internal object LogTagFactory {
    /** The SDK's tag for an object: its class name with the SDK prefix. */
    fun tag(owner: Any): String = "SNS" + (owner::class.java.simpleName.ifEmpty { owner::class.java.name.substringAfterLast('.') })
}
