package host;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import ai.syrovio.app.security.common.helper.NativeInteractor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library behind NativeInteractor (it cannot be had here): the values it returns come
 * from stubs/native-interactor.properties; none is a decoded original.
 */
@Implements(NativeInteractor.class)
public class ShadowNativeInteractor {

    private static String value(String key) {
        Properties properties = new Properties();
        // The resource is read again on every call; nothing is cached.
        try (InputStream in = ShadowNativeInteractor.class.getClassLoader()
                .getResourceAsStream("native-interactor.properties")) {
            properties.load(in);
        } catch (IOException e) {
            // Unchecked, because the shadowed methods declare no IOException.
            throw new IllegalStateException(e);
        }
        // A key missing from the file answers with an empty string, never null.
        return properties.getProperty(key, "");
    }

    @Implementation
    public String str45(Activity activity, Context context) {
        // The activity and context are unused; the answer depends on the key alone.
        return value("str45");
    }

    @Implementation
    public String str9() {
        return value("str9");
    }

    @Implementation
    public String str18() {
        return value("str18");
    }

    @Implementation
    public String str28() {
        return value("str28");
    }

    @Implementation
    public String getSessionToken() {
        return value("getSessionToken");
    }

    /** The native side keeps the scanner's feature JSON for its own checks; this stand-in has none to run. */
    @Implementation
    public void logString(String message, Activity activity) {
    }

    @Implementation
    public void logStringCpp() {
    }

    @Implementation
    public String zygiskLabel() {
        return value("zygiskLabel");
    }
}
