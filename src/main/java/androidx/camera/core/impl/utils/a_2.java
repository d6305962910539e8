package androidx.camera.core.impl.utils;

import a9.l_2;
import a9.w_2;

import android.graphics.Typeface;
import android.view.Surface;

import androidx.camera.core.Logger;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.fragment.app.s0_2;
import androidx.lifecycle.h_2;
import androidx.lifecycle.m1_2;
import androidx.lifecycle.r_2;

import b7.f_2;

import b8.y_2;

import b9.e_2;

import c.m_2;
import c.v_2;

import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandler;
import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandler$buildSdk$errorHandler$1;
import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandler$buildSdk$eventHandler$1;
import com.ixrevan.sns.core.data.listener.SNSEvent;
import com.ixrevan.sns.core.data.model.SNSException;
import com.ixrevan.sns.core.presentation.base.c_2;
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.g_2;

import e0.c1_2;
import e0.l0_2;
import e0.r0_2;
import e0.v0_2;

import h.q_2;

import h0.d_2;
import h0.n_2;

import i1.b_2;

import j7.p_2;
import j7.u_2;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import l0.b0_2;
import l0.k_2;
import l0.x_2;
import l0.z_2;

import t.j_2;

import v0.i;

import x5.d0_2;

// Runs one of several deferred actions, selected by a, on the two captured values b and c.
public final class a_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public a_2(int i, Object target, Object argument) {
        this.a = i;
        this.b = target;
        this.c = argument;
    }

    @Override
    public final void run() {
        Object obj = this.b;
        // The roles of b and c differ by case. The second constructor stores the Runnable in b,
        // which is what cases 0, 3, 10 and 16 expect.
        switch (this.a) {
            case 0:
                Threads.a((Runnable) obj, (CountDownLatch) this.c);
                return;
            case 1:
                DualSurfaceProcessor.g((DualSurfaceProcessor) obj, (SurfaceRequest) this.c);
                return;
            case 2:
                DualSurfaceProcessor.f((DualSurfaceProcessor) obj, (SurfaceOutput) this.c);
                return;
            case 3:
                h_2 queue = (h_2) this.c;
                Runnable runnable = (Runnable) obj;
                Objects.requireNonNull(queue);
                Objects.requireNonNull(runnable);
                // The queue's a() runs only after a successful offer. A rejected runnable is
                // reported and never run.
                if (queue.d.offer(runnable)) {
                    queue.a();
                    return;
                }
                h6.a_2.i("cannot enqueue any more runnables");
                return;
            case 4:
                ((l_2) obj).C((e_2) this.c);
                return;
            case 5:
                m_2 owner = (s0_2) obj;
                owner.getLifecycle().a(new r_2(1, (v_2) this.c, owner));
                return;
            case 6:
                MethodCallHandler$buildSdk$errorHandler$1.a((MethodCallHandler) obj, (SNSException) this.c);
                return;
            case 7:
                MethodCallHandler$buildSdk$eventHandler$1.a((SNSEvent) obj, (MethodCallHandler) this.c);
                return;
            case 8:
                g_2.a((g_2) obj, (c_2.a_2) this.c);
                return;
            case 9:
                com.ixrevan.sns.internal.features.presentation.camera.photo.document.h_2.a(
                        (com.ixrevan.sns.internal.features.presentation.camera.photo.document.h_2) obj,
                        (c_2.a_2) this.c);
                return;
            case 10:
                ((Executor) this.c).execute((Runnable) obj);
                return;
            case 11:
                e0.h_2 handler = (e0.h_2) obj;
                handler.j.accept((c1_2) this.c);
                return;
            case 12:
                r0_2 connection = (r0_2) obj;
                // This is a reference comparison, so the connection reacts only while this surface
                // is still its current one.
                if (((DeferrableSurface) this.c) == connection.a) {
                    connection.d();
                    return;
                }
                return;
            case 13:
                l0_2 captureCallback = (l0_2) obj;
                ((SessionConfig.Builder) this.c).removeCameraCaptureCallback(captureCallback);
                return;
            case 14:
                v0_2 surfaceConsumer = (v0_2) obj;
                surfaceConsumer.h.a((Surface) this.c);
                return;
            case 15:
                a7.l_2 wrapper = (a7.l_2) obj;
                ((a7.l_2) wrapper.b).success(this.c);
                return;
            case 16:
                q_2 finisher = (q_2) this.c;
                Runnable task = (Runnable) obj;
                // The try/finally makes finisher.a() run even when the task throws. Any exception
                // still propagates to the caller.
                try {
                    task.run();
                    return;
                } finally {
                    finisher.a();
                }
            case 17:
                d_2 audioSource = (d_2) obj;
                k_2 provider = (k_2) this.c;
                int state = j_2.n(audioSource.g);
                // States 0 and 1 accept a provider change, and setting the same provider again
                // does nothing. State 2 is reported as released, and any other state is ignored.
                if (state == 0 || state == 1) {
                    if (audioSource.l != provider) {
                        audioSource.b(provider);
                        return;
                    }
                    return;
                } else if (state == 2) {
                    h6.a_2.h("AudioSource is released");
                    return;
                } else {
                    return;
                }
            case 18:
                d_2 releasedSource = (d_2) obj;
                i completer = (i) this.c;
                Objects.requireNonNull(releasedSource);
                // Any Throwable during release goes to the completer instead of the caller. On
                // success, or when the source is already past states 0 and 1, the completer gets
                // null.
                try {
                    int releaseState = j_2.n(releasedSource.g);
                    if (releaseState == 0 || releaseState == 1) {
                        // Only states 0 and 1 run the release steps. The provider is cleared first
                        // so nothing new is bound while the source shuts down.
                        releasedSource.b((k_2) null);
                        releasedSource.e.b.getAndSet(true);
                        n_2 worker = releasedSource.d;
                        // getAndSet(true) means the worker task is submitted at most once, even if
                        // release runs again.
                        if (!worker.b.getAndSet(true)) {
                            worker.d.execute(new h0.l_2(worker, 3));
                        }
                        releasedSource.e();
                        releasedSource.d(3);
                    }
                    completer.b((Object) null);
                    return;
                } catch (Throwable th) {
                    completer.c(th);
                    return;
                }
            case 19:
                d0_2 receiver = (d0_2) this.c;
                ((e0.d0_2) receiver.c).a0 = ((d_2) obj).t;
                return;
            case 20:
                d0_2 errorReceiver = (d0_2) obj;
                Throwable error = (Throwable) this.c;
                Objects.requireNonNull(errorReceiver);
                Logger.e("Recorder", "Error occurred after audio source started.", error);
                // Every error is logged, but only h0.e_2 errors reach the receiver's consumer.
                if (error instanceof h0.e_2) {
                    ((androidx.camera.core.internal.a_2) errorReceiver.b).accept(error);
                    return;
                }
                return;
            case 21:
                ((b_2) obj).j((Typeface) this.c);
                return;
            case 22:
                ((i9.e_2) obj).i((i9.b_2) this.c, y_2.a);
                return;
            case 23:
                u_2 channel = (u_2) obj;
                String message = (String) this.c;
                p_2 api = channel.b;
                w_2 callback = new w_2(2);
                Objects.requireNonNull(message);
                m1_2 registrar = api.a;
                Objects.requireNonNull(registrar);
                // If the channel is not in the instance manager, this returns without sending the
                // message, and the callback is never invoked.
                if (!((j7.c_2) registrar.c).d(channel)) {
                    new j7.a_2("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "");
                    return;
                }
                f_2 messenger = (f_2) registrar.b;
                b7.k_2 codec = registrar.j();
                new a7.p_2(messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null).C(c8.l_2.G0(channel, message), new h6.a_2(15, callback));
                return;
            case 24:
                z_2 registry = (z_2) obj;
                Object item = this.c;
                registry.m.remove((b0_2) item);
                return;
            case 25:
                ((Executor) obj).execute(new androidx.camera.core.impl.d_2(29, (x_2) this.c));
                return;
            case 26:
                z_2 completerRegistry = (z_2) obj;
                completerRegistry.l.remove((i) this.c);
                return;
            case 27:
                Map.Entry entry = (Map.Entry) obj;
                ((Observable.Observer) entry.getKey()).onNewData((g0.c_2) this.c);
                return;
            case 28:
                l0.u_2 observable = (l0.u_2) obj;
                // A null observer fails here before the removal is attempted.
                Objects.requireNonNull((Observable.Observer) this.c);
                observable.a.remove((Observable.Observer) this.c);
                return;
            // Selectors 29 and above all land here, with b being the observer itself rather than a
            // map entry as in case 27.
            default:
                ((Observable.Observer) obj).onNewData((g0.c_2) this.c);
                return;
        }
    }

    // Same as the main constructor with the captured values given in the other order.
    public a_2(Object argument, Runnable runnable, int i) {
        this.a = i;
        this.c = argument;
        this.b = runnable;
    }
}
