// Stand-in for Flutter's engine BasicMessageChannel (io.flutter.plugin.common, not served): messages on one named
// channel of a messenger.
package channels;

import java.util.function.Consumer;

import messaging.MessageSender;
import messaging.PayloadCodec;

public class MessageChannel {
    private final MessageSender messenger;
    private final String name;

    public MessageChannel(MessageSender messenger, String name, PayloadCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    public void send(Object message, Consumer<Object> reply) {
        messenger.send(name, message, reply);
    }
}
