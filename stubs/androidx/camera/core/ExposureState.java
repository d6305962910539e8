// Stand-in for CameraX's androidx.camera.core.ExposureState (camera-core), which no registry here serves:
// the exposure compensation an opened camera supports (index range, EV per index) and its current index.
package androidx.camera.core;

import android.util.Range;
import android.util.Rational;

public interface ExposureState {
    int getExposureCompensationIndex();

    Range<Integer> getExposureCompensationRange();

    Rational getExposureCompensationStep();
}
