package host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's media store: a picture picked from the gallery is read from its content URI and decoded, as on a
 * device (Robolectric's own answers a blank bitmap).
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    public static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // The stream is closed once decoding ends. A stream that cannot be decoded gives null,
        // which goes back to the caller.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
