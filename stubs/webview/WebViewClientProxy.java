// Stand-in for the webview plugin's (webview_flutter_android) WebViewClient proxy: the host client whose events go
// to Dart through its api.
package webview;

public class WebViewClientProxy {
    public final WebViewClientApi api;

    public WebViewClientProxy(WebViewClientApi api) {
        this.api = api;
    }
}
