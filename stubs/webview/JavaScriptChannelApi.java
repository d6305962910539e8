// Stand-in for the webview plugin's (webview_flutter_android) JavaScriptChannel API: it calls Dart through the
// registrar.
package webview;

public class JavaScriptChannelApi {
    public final ApiRegistrar registrar;

    public JavaScriptChannelApi(ApiRegistrar registrar) {
        this.registrar = registrar;
    }
}
