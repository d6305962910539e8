/*
 * Builds a future that a resolver completes, linking the completer to it and to a fresh
 * cancellation result before the resolver gets it; an exception from attachCompleter fails the
 * returned future rather than reaching the caller.
 */
package adapters;

import futures.CompleterFuture;
import futures.FutureCompleter;
import futures.FutureResolver;
import futures.SettableResult;

/** CallbackToFutureAdapter.getFuture over FutureCompleter: a future the resolver completes. */
public final class FutureAdapters {
    private FutureAdapters() {
    }

    public static CompleterFuture getFuture(FutureResolver resolver) {
        FutureCompleter completer = new FutureCompleter();
        completer.cancellationFuture = new SettableResult();
        CompleterFuture future = new CompleterFuture(completer);
        completer.future = future;
        completer.tag = resolver.getClass();
        try {
            Object tag = resolver.attachCompleter(completer);
            // The resolver's class stays the tag unless attachCompleter returns one.
            if (tag != null) {
                completer.tag = tag;
            }
        } catch (Exception e) {
            future.setException(e);
        }
        return future;
    }
}
