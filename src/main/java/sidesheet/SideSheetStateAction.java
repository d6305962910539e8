package sidesheet;

import android.hardware.camera2.TotalCaptureResult;
import android.view.View;

import androidx.camera.core.impl.utils.futures.AsyncFunction;

import accessibility.ViewCommand;

import capture.CaptureResultChecks;
import capture.CaptureStep;
import capture.ExposureController;
import capture.Texts;

import com.google.android.material.sidesheet.SideSheetBehavior;

import futures.FutureCompleter;
import futures.FutureResolver;

import tasks.DispatchTask;

// Shared by unrelated callers; the type of target depends on which interface method is invoked.
public final class SideSheetStateAction implements ViewCommand, AsyncFunction, FutureResolver {
    public final Object target;
    public final int value;

    public SideSheetStateAction(int value, Object target) {
        this.target = target;
        this.value = value;
    }

    @Override // androidx.camera.core.impl.utils.futures.AsyncFunction
    public listenable.FutureResult apply(Object obj) {
        // The casts throw ClassCastException if target was built for a different interface.
        TotalCaptureResult totalCaptureResult = (TotalCaptureResult) obj;
        CaptureStep captureStep = (CaptureStep) this.target;
        // Five seconds in nanoseconds. It is set before handle() runs, so it is already in place
        // when the handler is invoked.
        if (CaptureResultChecks.needsLongerTimeout(totalCaptureResult, this.value)) {
            captureStep.timeoutNanos = 5000000000L;
        }
        return captureStep.resultHandler.handle(totalCaptureResult);
    }

    @Override // futures.FutureResolver
    public Object attachCompleter(FutureCompleter completer) {
        ExposureController exposureController = (ExposureController) this.target;
        // The work runs on the controller's executor. The returned text names the call with its
        // index, for example setExposureCompensationIndex[2].
        exposureController.executor.execute(new DispatchTask(exposureController, completer, this.value, 5));
        return Texts.concat(new StringBuilder("setExposureCompensationIndex["), this.value, "]");
    }

    @Override // accessibility.ViewCommand
    public boolean perform(View view) {
        ((SideSheetBehavior) this.target).setState(this.value);
        // Always reports the command as handled, whatever state value is used.
        return true;
    }
}
