// Stand-in for the Flutter result wrapper (not served), under the machine name the app gave it: it answers a call
// from Dart on the main thread through the wrapped result (b).
package a7;

import io.flutter.plugin.common.MethodChannel;

public class l_2 {
    public final MethodChannel.Result b;

    public l_2(MethodChannel.Result result) {
        this.b = result;
    }
}
