// Stand-in for the webview plugin's (webview_flutter_android) WebViewClient API, which calls Dart through the
// registrar.
package webview;

import androidx.lifecycle.m1_2;

public class WebViewClientApi {
    public final m1_2 registrar;

    public WebViewClientApi(m1_2 registrar) {
        this.registrar = registrar;
    }
}
