// Stand-in for the webview plugin's (webview_flutter_android) pigeon message codec: the stand-in messenger carries
// messages as objects, so nothing is encoded.
package messaging;

public class PayloadCodec {
}
