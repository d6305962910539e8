/*
 * Holds one int value and one target object and applies them in three roles. As a camera
 * AsyncFunction, it may lengthen a capture step's timeout before passing the result on. As a
 * FutureResolver, it schedules an exposure-compensation change and returns a string naming it. As
 * an accessibility command, it sets the side sheet's state to value.
 */
package sidesheet;

import android.hardware.camera2.TotalCaptureResult;
import android.view.View;

import androidx.camera.core.impl.utils.futures.AsyncFunction;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import capture.CaptureResultChecks;
import capture.CaptureStep;
import capture.ExposureController;

import com.google.android.material.sidesheet.SideSheetBehavior;

import futures.FutureCompleter;
import futures.FutureResolver;

import tasks.DispatchTask;

// Shared by unrelated callers; the type of target depends on which interface method is invoked.
public final class SideSheetStateAction implements AccessibilityViewCommand, AsyncFunction, FutureResolver {
    public final Object target;
    public final int value;

    public SideSheetStateAction(int value, Object target) {
        this.target = target;
        this.value = value;
    }

    @Override // androidx.camera.core.impl.utils.futures.AsyncFunction
    public com.google.common.util.concurrent.ListenableFuture apply(Object obj) {
        TotalCaptureResult totalCaptureResult = (TotalCaptureResult) obj;
        CaptureStep captureStep = (CaptureStep) this.target;
        // When the check holds for this result and value, the step's timeout becomes 5,000,000,000
        // ns (five seconds) before the handler runs.
        if (CaptureResultChecks.needsLongerTimeout(totalCaptureResult, this.value)) {
            captureStep.timeoutNanos = 5000000000L;
        }
        return captureStep.resultHandler.handle(totalCaptureResult);
    }

    @Override // futures.FutureResolver
    public Object attachCompleter(FutureCompleter completer) {
        ExposureController exposureController = (ExposureController) this.target;
        // The change runs on the controller's executor, and the completer is passed to
        // DispatchTask along with the value.
        exposureController.executor.execute(new DispatchTask(exposureController, completer, this.value, 5));
        // For example, value 2 gives "setExposureCompensationIndex[2]".
        return "setExposureCompensationIndex[" + this.value + "]";
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ((SideSheetBehavior) this.target).setState(this.value);
        // Reports the command as handled whatever state value was given.
        return true;
    }
}
