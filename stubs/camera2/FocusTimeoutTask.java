// Stand-in for CameraX's camera2 FocusMeteringControl timers (camera-camera2, not served): 0 = the focus timeout
// (the action ends, not focused), 1 = auto-cancel (the metering regions are dropped); each only while its id is
// still the handler's latest.
package camera2;

public class FocusTimeoutTask implements Runnable {
    private final int kind;
    private final long id;
    private final FocusMeteringHandler handler;

    public FocusTimeoutTask(int kind, long id, FocusMeteringHandler handler) {
        this.kind = kind;
        this.id = id;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (id != handler.focusTimeoutCounter) {
            return;
        }
        if (kind == 0) {
            handler.focusSuccessful = false;
            if (handler.runningActionCompleter != null) {
                handler.runningActionCompleter.set(false);
                handler.runningActionCompleter = null;
            }
        } else {
            handler.afRects = FocusMeteringHandler.EMPTY_RECTANGLES;
            handler.aeRects = FocusMeteringHandler.EMPTY_RECTANGLES;
            handler.awbRects = FocusMeteringHandler.EMPTY_RECTANGLES;
            handler.cameraControl.updateSessionConfigSynchronous();
        }
    }
}
