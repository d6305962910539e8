/*
 * A resolvable future tied to the completer that created it; set and setException are overridden
 * only to make the inherited protected resolution methods publicly callable.
 */
package futures;

import androidx.concurrent.futures.AbstractResolvableFuture;

/** The future of a FutureCompleter (CallbackToFutureAdapter's future). */
public final class CompleterFuture extends AbstractResolvableFuture<Object> {
    public final FutureCompleter completer;

    public CompleterFuture(FutureCompleter completer) {
        this.completer = completer;
    }

    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable t) {
        return super.setException(t);
    }
}
