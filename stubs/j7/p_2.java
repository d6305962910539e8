// Stand-in for the webview plugin's (webview_flutter_android) JavaScriptChannel API, under the machine name the app
// gave it: it calls Dart through the registrar (a).
package j7;

import androidx.lifecycle.m1_2;

public class p_2 {
    public final m1_2 a;

    public p_2(m1_2 registrar) {
        this.a = registrar;
    }
}
