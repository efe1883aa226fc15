package host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of Google Play services: a device with Play services has an up-to-date security provider, so
 * the install succeeds, its answer arriving on the main thread as on a device.
 */
@Implements(ProviderInstaller.class)
public class ShadowProviderInstaller {

    @Implementation
    public static void installIfNeededAsync(Context context, ProviderInstaller.ProviderInstallListener listener) {
        // Posted, not called, so the listener runs only when the main looper is idled, after this
        // method returns. The failure callback is never called.
        new Handler(Looper.getMainLooper()).post(listener::onProviderInstalled);
    }
}
