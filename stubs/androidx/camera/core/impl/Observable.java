// Stand-in for CameraX's androidx.camera.core.impl.Observable (camera-core, not served): its observer type.
package androidx.camera.core.impl;

public interface Observable<T> {
    interface Observer<T> {
        void onNewData(T value);

        void onError(Throwable t);
    }
}
