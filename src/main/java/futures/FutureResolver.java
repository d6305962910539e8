package futures;

/** Starts the work behind a future and gets its completer (CallbackToFutureAdapter.Resolver); returns a tag. */
public interface FutureResolver {
    Object attachCompleter(FutureCompleter completer) throws Exception;
}
