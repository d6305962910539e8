package futures;

import androidx.concurrent.futures.AbstractResolvableFuture;

/** A future resolved from outside: concurrent-futures' ResolvableFuture, made with a constructor. */
public final class SettableResult extends AbstractResolvableFuture<Object> {
}
