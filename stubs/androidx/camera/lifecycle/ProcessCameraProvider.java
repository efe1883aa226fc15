/*
 * Stand-in for CameraX (a device API, not served here): binds use cases to a lifecycle. The last bound image
 * analysis is kept so the host can hand it frames.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private ImageAnalysis boundAnalysis;

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        SettableFuture<ProcessCameraProvider> future = SettableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    /**
     * Owner and selector are ignored; CameraX throws when no camera matches the selector.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, Object... useCases) {
        for (Object useCase : useCases) {
            if (useCase instanceof ImageAnalysis) {
                boundAnalysis = (ImageAnalysis) useCase;
            }
        }
        return new Camera();
    }

    public void unbindAll() {
        boundAnalysis = null;
    }

    public ImageAnalysis getBoundAnalysis() {
        return boundAnalysis;
    }
}
