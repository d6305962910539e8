// Stand-in for Flutter's engine MethodChannel (io.flutter.plugin.common, not served): a call to a Dart method on a
// named channel, sent as [method, arguments].
package io.flutter.plugin.common;

import java.util.Arrays;

import messaging.MessageSender;

public class MethodChannel {
    private final MessageSender messenger;
    private final String name;

    public MethodChannel(MessageSender messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, Arrays.asList(method, arguments), null);
    }

    /** The answer to a call from Dart. */
    public interface Result {
        void success(Object result);
    }
}
