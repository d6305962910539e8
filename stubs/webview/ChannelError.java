// Stand-in for the webview plugin's (webview_flutter_android) FlutterError: an error of a call between Dart and
// the host.
package webview;

public class ChannelError extends RuntimeException {
    public final String code;
    public final Object details;

    public ChannelError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
