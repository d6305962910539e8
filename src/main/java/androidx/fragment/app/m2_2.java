package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * A special-effects operation on a fragment (fragment's SpecialEffectsController.Operation): c is the fragment;
 * c(effect) completes one of its effects, and the operation completes with the last.
 */
public class m2_2 {
    public final n0_2 c;
    public final List<f_2> effects = new ArrayList<>();
    public boolean isComplete;

    public m2_2(n0_2 fragment) {
        this.c = fragment;
    }

    public void c(f_2 effect) {
        if (effects.remove(effect) && effects.isEmpty()) {
            isComplete = true;
        }
    }
}
