package com.ixrevan.idensic.mobile.sdk.plugin;

import com.ixrevan.sns.core.data.model.SNSSDKState;

import java.util.HashMap;
import java.util.Map;

/** The state handler of the SDK the plugin builds: each state change goes to Dart. */
public final class MethodCallHandlerStateHandler {
    private MethodCallHandlerStateHandler() {
    }

    public static void sendStateChange(MethodCallHandler handler, SNSSDKState newState, SNSSDKState prevState) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("newStatus", newState.getClass().getSimpleName());
        arguments.put("prevStatus", prevState.getClass().getSimpleName());
        handler.channel.invokeMethod("onStatusChanged", arguments);
    }
}
