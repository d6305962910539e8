package com.ixrevan.idensic.mobile.sdk.plugin;

import io.flutter.plugin.common.MethodChannel;

/** The Flutter plugin's side of the SDK: what the SDK reports goes to Dart on its channel. */
public class MethodCallHandler {
    public final MethodChannel channel;

    public MethodCallHandler(MethodChannel channel) {
        this.channel = channel;
    }
}
