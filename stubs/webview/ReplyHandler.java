// Stand-in for the webview plugin's (webview_flutter_android) reply handler of a call to Dart: a reply of
// [code, message, details] is an error, anything else success. kind: which call it answers; all answer alike.
package webview;

import java.util.List;
import java.util.function.Consumer;

import results.ResultCallback;

public class ReplyHandler implements Consumer<Object> {
    public final int kind;
    private final ResultCallback callback;

    public ReplyHandler(int kind, ResultCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void accept(Object reply) {
        if (reply instanceof List && ((List<?>) reply).size() > 1) {
            List<?> list = (List<?>) reply;
            callback.invoke(new ChannelError((String) list.get(0), (String) list.get(1), list.size() > 2 ? list.get(2) : null));
        } else {
            callback.invoke(null);
        }
    }
}
