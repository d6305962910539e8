package com.ixrevan.idensic.mobile.sdk.plugin.bridge;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/** Calls a Dart method of the plugin on its channel, for SDK code that needs the app's answer. */
public class SNSPluginRemoteMethodBridge {
    public final MethodChannel channel;

    public SNSPluginRemoteMethodBridge(MethodChannel channel) {
        this.channel = channel;
    }

    public static void invokeMethod(SNSPluginRemoteMethodBridge bridge, String method, Map arguments) {
        bridge.channel.invokeMethod(method, arguments);
    }
}
