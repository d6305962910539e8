// Stand-in for the Flutter result wrapper (not served): it answers a call from Dart on the main thread through the
// wrapped result.
package results;

import io.flutter.plugin.common.MethodChannel;

public class MainThreadResult {
    public final MethodChannel.Result result;

    public MainThreadResult(MethodChannel.Result result) {
        this.result = result;
    }
}
