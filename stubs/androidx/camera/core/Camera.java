/*
 * Stand-in for CameraX (a device API, not served here): a camera bound to a lifecycle.
 */
package androidx.camera.core;

/**
 * A class here, unlike CameraX, where Camera is an interface giving camera control and info.
 */
public class Camera {
    public Camera() {
    }
}
