package androidx.fragment.app;

/** The transition info of a special-effects pass (fragment's TransitionInfo): o tells whether it pops. */
public class r_2 {
    public final boolean o;

    public r_2(boolean isPop) {
        this.o = isPop;
    }
}
