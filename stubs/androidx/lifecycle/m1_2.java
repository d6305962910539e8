// Stand-in for the webview plugin's (webview_flutter_android) pigeon registrar, under the machine name the app gave
// it: the messenger (b), the instance manager (c) and the codec (j()).
package androidx.lifecycle;

import messaging.MessageSender;
import messaging.PayloadCodec;
import webview.InstanceRegistry;

public class m1_2 {
    public final MessageSender b;
    public final InstanceRegistry c;
    private PayloadCodec codec;

    public m1_2(MessageSender messenger, InstanceRegistry instanceManager) {
        this.b = messenger;
        this.c = instanceManager;
    }

    public PayloadCodec j() {
        if (codec == null) {
            codec = new PayloadCodec();
        }
        return codec;
    }
}
