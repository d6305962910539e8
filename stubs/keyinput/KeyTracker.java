package keyinput;

import keys.KeyEntry;

/** Stand-in for Flutter's keyboard manager (Flutter's engine can't be had here): the key responders it asks in turn. */
public class KeyTracker {
    public final KeyEntry[] entries;

    public KeyTracker(KeyEntry... entries) {
        this.entries = entries;
    }
}
