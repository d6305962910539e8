// Stand-in for the webview plugin's (webview_flutter_android) pigeon registrar: the messenger, the instance manager
// and the codec.
package webview;

import messaging.MessageSender;
import messaging.PayloadCodec;

public class ApiRegistrar {
    public final MessageSender messenger;
    public final InstanceRegistry instanceManager;
    private PayloadCodec codec;

    public ApiRegistrar(MessageSender messenger, InstanceRegistry instanceManager) {
        this.messenger = messenger;
        this.instanceManager = instanceManager;
    }

    public PayloadCodec getCodec() {
        if (codec == null) {
            codec = new PayloadCodec();
        }
        return codec;
    }
}
