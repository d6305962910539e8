// Stand-in for the webview plugin's (webview_flutter_android) result callback of a call to Dart: keeps the result
// (null for success, the ChannelError otherwise). kind: which call it belongs to.
package results;

public class ResultCallback {
    public final int kind;
    public Object result;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    public void invoke(Object result) {
        this.result = result;
    }
}
