// Stand-in for the webview plugin's (webview_flutter_android) JavaScriptChannel: the host channel whose messages go
// to Dart through its api.
package webview;

public class JavaScriptChannel {
    public final JavaScriptChannelApi api;

    public JavaScriptChannel(JavaScriptChannelApi api) {
        this.api = api;
    }
}
