/*
 * Stand-in for CameraX (a device API, not served here): one camera frame, as luminance rows.
 */
package androidx.camera.core;

/**
 * No planes or row stride here, unlike CameraX, whose rows may be padded.
 */
public interface ImageProxy extends AutoCloseable {

    int getWidth();

    int getHeight();

    /**
     * The frame's Y (luminance) plane, one byte a pixel, row after row.
     */
    byte[] getLuminance();

    @Override
    void close();
}
