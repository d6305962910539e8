/*
 * Relays a retrofit call's outcome so that the wrapped callback runs on the dispatched call's
 * callback executor rather than on the thread that reported it.
 */
package dispatch;

import androidx.camera.core.processing.TaskDispatcher;

import http.DispatchedCall;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Hands the delegate call's outcome to the callback on the dispatched call's executor. */
public final class CallbackForwarder implements Callback<Object> {
    public final DispatchedCall call;
    private final Callback<Object> callback;

    public CallbackForwarder(DispatchedCall call, Callback<Object> callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<Object> delegate, Response<Object> response) {
        // Success and failure each post one task carrying this forwarder, the callback and the
        // response or throwable; only that payload and the code differ.
        call.callbackExecutor.execute(new TaskDispatcher(this, callback, response, 21));
    }

    @Override
    public void onFailure(Call<Object> delegate, Throwable t) {
        call.callbackExecutor.execute(new TaskDispatcher(this, callback, t, 22));
    }
}
