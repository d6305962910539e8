package androidx.fragment.app;

import androidx.core.app.SharedElementCallback;

/** A Fragment whose enter transition callback (package-private in Fragment) the transition code outside reads. */
public class TransitionFragment extends Fragment {
    @Override
    public SharedElementCallback getEnterTransitionCallback() {
        return super.getEnterTransitionCallback();
    }
}
