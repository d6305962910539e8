// Stand-in for CameraX's androidx.camera.core.FocusMeteringAction (camera-core, not served): the points to meter
// per AF/AE/AWB and the auto-cancel duration (0: no auto-cancel).
package androidx.camera.core;

import java.util.List;

public class FocusMeteringAction {
    private final List<MeteringPoint> pointsAf;
    private final List<MeteringPoint> pointsAe;
    private final List<MeteringPoint> pointsAwb;
    private final long autoCancelDurationInMillis;

    /**
     * This stub has a public constructor taking the lists directly; CameraX builds the action only
     * through FocusMeteringAction.Builder.
     */
    public FocusMeteringAction(List<MeteringPoint> pointsAf, List<MeteringPoint> pointsAe, List<MeteringPoint> pointsAwb,
            long autoCancelDurationInMillis) {
        this.pointsAf = pointsAf;
        this.pointsAe = pointsAe;
        this.pointsAwb = pointsAwb;
        this.autoCancelDurationInMillis = autoCancelDurationInMillis;
    }

    public List<MeteringPoint> getMeteringPointsAf() {
        return pointsAf;
    }

    public List<MeteringPoint> getMeteringPointsAe() {
        return pointsAe;
    }

    public List<MeteringPoint> getMeteringPointsAwb() {
        return pointsAwb;
    }

    public boolean isAutoCancelEnabled() {
        return autoCancelDurationInMillis > 0;
    }

    public long getAutoCancelDurationInMillis() {
        return autoCancelDurationInMillis;
    }
}
