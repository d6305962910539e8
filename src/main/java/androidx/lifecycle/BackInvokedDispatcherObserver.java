package androidx.lifecycle;

import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;

// The observer ComponentActivity adds (a lambda in androidx.activity): once the activity is created, its
// back-press dispatcher hands back presses over to the window's back-invoked dispatcher (API 33 on).
public final class BackInvokedDispatcherObserver implements LifecycleEventObserver {
    private final OnBackPressedDispatcher dispatcher;
    private final ComponentActivity activity;

    // Kind 1 is the only kind this observer is built with.
    public BackInvokedDispatcherObserver(int kind, OnBackPressedDispatcher dispatcher, ComponentActivity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
            dispatcher.setOnBackInvokedDispatcher(activity.getOnBackInvokedDispatcher());
        }
    }
}
