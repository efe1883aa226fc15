package app.compat.imagewriter;

import android.media.ImageWriter;
import android.view.Surface;

/**
 * Creates {@link ImageWriter} instances by calling ImageWriter.newInstance directly.
 */
public final class ImageWriterDirect {

    /**
     * Creates an {@link ImageWriter} for the given output {@link Surface}.
     *
     * @param surface        The destination Surface this writer produces Image data into.
     * @param maxImages      The maximum number of outstanding Image objects.
     * @param format         The format of the Images produced into this ImageWriter.
     * @return The new ImageWriter object.
     */
    public static ImageWriter newImageWriter(Surface surface,
                                             int maxImages, int format) {
        // Called without a version check, so callers must only use this on API levels where
        // ImageWriter.newInstance(Surface, int, int) exists.
        return ImageWriter.newInstance(surface, maxImages, format);
    }

}
