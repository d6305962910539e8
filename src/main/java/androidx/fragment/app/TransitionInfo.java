package androidx.fragment.app;

/** The transition info of a special-effects pass (fragment's TransitionInfo): whether it pops. */
public class TransitionInfo {
    public final boolean isPop;

    public TransitionInfo(boolean isPop) {
        this.isPop = isPop;
    }
}
