/*
 * Stand-in for CameraX (a device API, not served here): the view that shows the camera preview.
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    public enum ImplementationMode {
        PERFORMANCE, COMPATIBLE
    }

    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; CameraX picks SurfaceView or TextureView by it.
     */
    public void setImplementationMode(ImplementationMode mode) {
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
