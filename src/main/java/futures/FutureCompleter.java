package futures;

/**
 * The completer of a future wired by hand: concurrent-futures' CallbackToFutureAdapter.Completer, whose fields
 * the callers set directly. Completes its future.
 */
public final class FutureCompleter {
    public Object tag;
    public CompleterFuture future;
    public SettableResult cancellationFuture;

    public boolean set(Object value) {
        CompleterFuture target = future;
        return target != null && target.set(value);
    }

    public boolean setException(Throwable t) {
        CompleterFuture target = future;
        return target != null && target.setException(t);
    }
}
