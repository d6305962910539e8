package androidx.fragment.app;

/** An animation effect of an operation (fragment's AnimationEffect): info holds the operation it belongs to. */
public class OperationEffect {
    public final AnimationInfo info;

    public OperationEffect(EffectsOperation operation) {
        this.info = new AnimationInfo(operation);
        operation.effects.add(this);
    }

    public static final class AnimationInfo {
        public final EffectsOperation operation;

        AnimationInfo(EffectsOperation operation) {
            this.operation = operation;
        }
    }
}
