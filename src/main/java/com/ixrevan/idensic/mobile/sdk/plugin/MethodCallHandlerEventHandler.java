package com.ixrevan.idensic.mobile.sdk.plugin;

import com.ixrevan.sns.core.data.listener.SNSEvent;

import java.util.HashMap;
import java.util.Map;

/** The event handler of the SDK the plugin builds: each event goes to Dart. */
public final class MethodCallHandlerEventHandler {
    private MethodCallHandlerEventHandler() {
    }

    public static void sendEvent(SNSEvent event, MethodCallHandler handler) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("eventType", event.getEventType());
        arguments.put("payload", event.getPayload());
        handler.channel.invokeMethod("onEvent", arguments);
    }
}
