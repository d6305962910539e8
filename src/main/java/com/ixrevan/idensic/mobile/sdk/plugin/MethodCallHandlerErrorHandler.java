package com.ixrevan.idensic.mobile.sdk.plugin;

import com.ixrevan.sns.core.data.model.SNSException;

import java.util.HashMap;
import java.util.Map;

/** The error handler of the SDK the plugin builds: each error goes to Dart. */
public final class MethodCallHandlerErrorHandler {
    private MethodCallHandlerErrorHandler() {
    }

    public static void sendError(MethodCallHandler handler, SNSException exception) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("exception", exception.getClass().getSimpleName());
        arguments.put("message", exception.getMessage());
        handler.channel.invokeMethod("onError", arguments);
    }
}
