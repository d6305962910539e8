// Stand-in for the webview plugin's (webview_flutter_android) JavaScriptChannel, under the machine name the app gave
// it: the host channel whose messages go to Dart through its api (b).
package j7;

public class u_2 {
    public final p_2 b;

    public u_2(p_2 api) {
        this.b = api;
    }
}
