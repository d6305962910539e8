// Stand-in for the webview plugin's (webview_flutter_android) WebViewClient API, which calls Dart through the
// registrar.
package webview;

public class WebViewClientApi {
    public final ApiRegistrar registrar;

    public WebViewClientApi(ApiRegistrar registrar) {
        this.registrar = registrar;
    }
}
