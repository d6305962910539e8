// Stand-in for CameraX's camera2 FocusMeteringControl (camera-camera2, not served): the state of a focus-and-metering
// action and the metering rectangles built from its points.
package camera2;

import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import androidx.camera.core.MeteringPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import futures.FutureCompleter;

public class FocusMeteringHandler {
    public static final MeteringRectangle[] EMPTY_RECTANGLES = new MeteringRectangle[0];

    public final CameraControlCore cameraControl;
    public final ScheduledExecutorService scheduler;
    public boolean active;
    public Rational previewAspectRatio;
    public FocusResultListener focusListener;
    public FocusResultListener cancelListener;
    public FutureCompleter runningActionCompleter;
    public FutureCompleter runningCancelCompleter;
    public Future autoCancelHandle;
    public Future focusTimeoutHandle;
    public long focusTimeoutCounter;
    public MeteringRectangle[] afRects = EMPTY_RECTANGLES;
    public MeteringRectangle[] aeRects = EMPTY_RECTANGLES;
    public MeteringRectangle[] awbRects = EMPTY_RECTANGLES;
    public boolean inAfAutoMode;
    public boolean focusCompleted;
    public boolean focusSuccessful;
    public boolean afTriggered;
    public int afState;

    public FocusMeteringHandler(CameraControlCore cameraControl, ScheduledExecutorService scheduler) {
        this.cameraControl = cameraControl;
        this.scheduler = scheduler;
    }

    /**
     * Up to maxRegions rectangles (weight 1000) for the points that lie in the frame: the frame is the part of the
     * crop region with the given aspect ratio, centred; each point's area is its size times the frame's sides.
     * meteringMode (1 AF, 2 AE, 4 AWB) names the kind of rectangle.
     */
    public List<MeteringRectangle> getMeteringRectangles(List<MeteringPoint> points, int maxRegions, Rational aspectRatio,
            Rect cropRegion, int meteringMode) {
        List<MeteringRectangle> rectangles = new ArrayList<>();
        int width = cropRegion.width();
        int height = cropRegion.height();
        if (width * aspectRatio.getDenominator() > height * aspectRatio.getNumerator()) {
            width = height * aspectRatio.getNumerator() / aspectRatio.getDenominator();
        } else {
            height = width * aspectRatio.getDenominator() / aspectRatio.getNumerator();
        }
        int left = cropRegion.centerX() - width / 2;
        int top = cropRegion.centerY() - height / 2;
        for (MeteringPoint point : points) {
            if (rectangles.size() >= maxRegions) {
                break;
            }
            if (point.getX() < 0f || point.getX() > 1f || point.getY() < 0f || point.getY() > 1f) {
                continue;
            }
            int centerX = left + (int) (point.getX() * width);
            int centerY = top + (int) (point.getY() * height);
            int halfWidth = (int) (point.getSize() * width / 2);
            int halfHeight = (int) (point.getSize() * height / 2);
            Rect area = new Rect(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
            if (area.intersect(cropRegion)) {
                rectangles.add(new MeteringRectangle(area, MeteringRectangle.METERING_WEIGHT_MAX));
            }
        }
        return rectangles;
    }

    /** Sends the AF trigger with the next session update. */
    public void triggerAutoFocus(boolean overrideAeMode) {
        afTriggered = true;
    }
}
