package androidx.fragment.app;

/** An animation effect of an operation (fragment's AnimationEffect): c holds its info, whose a_5 is the operation. */
public class f_2 {
    public final AnimationInfo c;

    public f_2(m2_2 operation) {
        this.c = new AnimationInfo(operation);
        operation.effects.add(this);
    }

    public static final class AnimationInfo {
        public final m2_2 a_5;

        AnimationInfo(m2_2 operation) {
            this.a_5 = operation;
        }
    }
}
