/*
 * Wraps a Retrofit call so that enqueue sends its callback through a CallbackForwarder that holds
 * this wrapper. Every other operation, including the synchronous execute, goes straight to the
 * delegate. clone copies the delegate but keeps the same callback executor, so the copy is wrapped
 * the same way.
 */
package http;

import java.io.IOException;
import java.util.concurrent.Executor;

import dispatch.CallbackForwarder;
import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Retrofit's ExecutorCallbackCall (package-private there): a call whose callbacks run on the callback executor. */
public final class DispatchedCall implements Call<Object> {
    public final Executor callbackExecutor;
    public final Call<Object> delegate;

    public DispatchedCall(Executor callbackExecutor, Call<Object> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    @Override
    public void enqueue(Callback<Object> callback) {
        // The forwarder gets this wrapper, not the delegate, so the callbacks report the wrapper
        // as their call; the httpCallbacks test checks this.
        delegate.enqueue(new CallbackForwarder(this, callback));
    }

    @Override
    public Response<Object> execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public Call<Object> clone() {
        return new DispatchedCall(callbackExecutor, delegate.clone());
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }
}
