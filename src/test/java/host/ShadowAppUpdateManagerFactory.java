package host;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The host's part of the Play Store's in-app updates: the app update library's own fake manager, which offers an
 * update only when a test's own call sets one (FAKE.setUpdateAvailable).
 */
@Implements(AppUpdateManagerFactory.class)
public class ShadowAppUpdateManagerFactory {

    /**
     * Public so a test can reach the same manager the app was given, for example to offer an
     * update.
     */
    public static FakeAppUpdateManager fake;

    @Implementation
    public static AppUpdateManager create(Context context) {
        // Built with the first caller's context; later calls return it whatever context they pass.
        if (fake == null) {
            fake = new FakeAppUpdateManager(context);
        }
        return fake;
    }

    @Resetter
    public static void reset() {
        // Robolectric runs this between tests. Tests also call it before starting the app.
        fake = null;
    }
}
