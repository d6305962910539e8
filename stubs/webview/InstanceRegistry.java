// Stand-in for the webview plugin's (webview_flutter_android) instance manager: the host objects known to Dart.
package webview;

import java.util.IdentityHashMap;
import java.util.Map;

public class InstanceRegistry {
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private long nextIdentifier = 65536;

    public long addHostCreatedInstance(Object instance) {
        long identifier = nextIdentifier++;
        identifiers.put(instance, identifier);
        return identifier;
    }

    public boolean containsInstance(Object instance) {
        return identifiers.containsKey(instance);
    }
}
