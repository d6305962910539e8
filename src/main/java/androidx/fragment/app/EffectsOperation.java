package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * A special-effects operation on a fragment (fragment's SpecialEffectsController.Operation): completeEffect(effect)
 * completes one of its effects, and the operation completes with the last.
 */
public class EffectsOperation {
    public final TransitionFragment fragment;
    public final List<OperationEffect> effects = new ArrayList<>();
    public boolean isComplete;

    public EffectsOperation(TransitionFragment fragment) {
        this.fragment = fragment;
    }

    public void completeEffect(OperationEffect effect) {
        if (effects.remove(effect) && effects.isEmpty()) {
            isComplete = true;
        }
    }
}
