package keys;

/** Stand-in for a Flutter key responder (Flutter's engine can't be had here). */
public interface KeyEntry {
}
