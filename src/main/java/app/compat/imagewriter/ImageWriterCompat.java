package app.compat.imagewriter;

import android.media.ImageWriter;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import androidx.core.util.Preconditions;

/**
 * Creates {@link ImageWriter} instances through reflection.
 */
public final class ImageWriterCompat {

    /**
     * ImageWriter.newInstance(Surface, int, int), looked up once; null when it could not be found.
     */
    private static Method newInstanceMethod;

    static {
        // A missing method is only logged, leaving newInstanceMethod null.
        try {
            newInstanceMethod = ImageWriter.class.getMethod("newInstance", Surface.class,
                    int.class, int.class);
        } catch (NoSuchMethodException e) {
            Log.i("ImageWriterCompatApi26",
                    "Unable to initialize via reflection.", e);
        }
    }

    /**
     * Creates an {@link ImageWriter} for the given output {@link Surface}.
     *
     * @param surface        The destination Surface this writer produces Image data into.
     * @param maxImages      The maximum number of outstanding Image objects.
     * @param format         The format of the Images produced into this ImageWriter.
     * @return The new ImageWriter object.
     * @throws RuntimeException if the writer cannot be created via reflection.
     */
    public static ImageWriter newImageWriter(Surface surface,
                                             int maxImages, int format) {
        ReflectiveOperationException possibleException = null;
        try {
            // Below API 26 nothing is invoked and the method always ends in the RuntimeException
            // with no cause.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return (ImageWriter) Preconditions.checkNotNull(
                        newInstanceMethod.invoke(null, surface, maxImages, format));
            }
        } catch (IllegalAccessException
                | InvocationTargetException e) {
            // Kept as the cause of the RuntimeException thrown below, so the reflection failure
            // stays visible to the caller.
            possibleException = e;
        }
        throw new RuntimeException(
                "Unable to invoke newInstance(Surface, int, int) via reflection.",
                possibleException);
    }

}
