/*
 * Models a keeper's load result as three states. valueOrNull reads softly, so a Failure still
 * exposes the last good value, while valueOrThrow throws on Empty and rethrows a Failure's error.
 */
package com.ixrevan.sns.internal.features.data.repository.dynamic

/** What a [DataKeeper] holds: nothing yet, a value, or the last good value next to the error that replaced it. */
sealed class DataState<Value : Any> {

    abstract val valueOrNull: Value?

    val hasValue: Boolean get() = valueOrNull != null

    abstract val valueOrThrow: Value

    class Empty<Value : Any> : DataState<Value>() {
        override val valueOrNull: Value? get() = null
        override val valueOrThrow: Value get() = throw IllegalStateException("No data")
    }

    data class Success<Value : Any>(val value: Value) : DataState<Value>() {
        override val valueOrNull: Value get() = value
        override val valueOrThrow: Value get() = value
    }

    data class Failure<Value : Any>(val oldValue: Value?, val error: Throwable) : DataState<Value>() {
        override val valueOrNull: Value? get() = oldValue
        override val valueOrThrow: Value get() = throw error
    }

    /**
     * Keeps the kind of state and maps only the held value, e.g. Failure(dyn, e) becomes
     * Failure(dyn.config, e), and Failure(null, e) stays valueless. Empty never calls transform.
     */
    fun <R : Any> map(transform: (Value) -> R): DataState<R> = when (this) {
        is Empty -> Empty()
        is Success -> Success(transform(value))
        is Failure -> Failure(oldValue?.let(transform), error)
    }

    companion object {
        fun <Value : Any> success(value: Value): DataState<Value> = Success(value)
        fun <Value : Any> failure(oldValue: Value?, error: Throwable): DataState<Value> = Failure(oldValue, error)
    }
}
