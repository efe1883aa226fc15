/*
 * Stand-in for CameraX (a device API, not served here): the camera preview use case.
 */
package androidx.camera.core;

public class Preview {

    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    /**
     * Only stored here; CameraX asks this provider for a surface to stream to.
     */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
