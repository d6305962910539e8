// Stand-in for CameraX's androidx.camera.core.impl.utils.futures.Futures (camera-core, not served), over the
// served concurrent-futures ResolvableFuture.
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Futures {
    private Futures() {
    }

    public static <V> ListenableFuture<V> immediateFailedFuture(Throwable cause) {
        ResolvableFuture<V> future = ResolvableFuture.create();
        future.setException(cause);
        return future;
    }

    /** Runs the callback on the executor once the future is done. */
    public static <V> void addCallback(ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
        future.addListener(() -> {
            V value;
            try {
                value = future.get();
            } catch (ExecutionException e) {
                callback.onFailure(e.getCause());
                return;
            } catch (Throwable t) {
                callback.onFailure(t);
                return;
            }
            callback.onSuccess(value);
        }, executor);
    }

    /** A future with the input's outcome whose cancellation leaves the input running. */
    public static <V> ListenableFuture<V> nonCancellationPropagating(ListenableFuture<V> future) {
        ResolvableFuture<V> result = ResolvableFuture.create();
        addCallback(future, new FutureCallback<V>() {
            @Override
            public void onSuccess(V value) {
                result.set(value);
            }

            @Override
            public void onFailure(Throwable t) {
                result.setException(t);
            }
        }, Runnable::run);
        return result;
    }
}
