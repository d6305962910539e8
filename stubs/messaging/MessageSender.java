// Stand-in for Flutter's engine BinaryMessenger (io.flutter.plugin.common, not served): sends a message on a named
// channel to the Dart side; the reply, if any, goes to reply.
package messaging;

import java.util.function.Consumer;

public interface MessageSender {
    void send(String channel, Object message, Consumer<Object> reply);
}
