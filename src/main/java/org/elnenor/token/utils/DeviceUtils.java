package org.elnenor.token.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Root checks: a build signed with test keys, or an su binary in one of the places Android keeps binaries.
 */
public final class DeviceUtils {

    /**
     * The last entry is an APK, not a binary; its presence alone still counts as rooted.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/system/app/Superuser.apk"};

    private DeviceUtils() {
    }

    /**
     * The context is not read. The test-keys tag is checked first, then each path in order; the
     * first hit returns true.
     */
    public static boolean isRooted(Context context) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The root state as the device-registration request carries it.
     */
    public static String getRootFlag(Context context) {
        // Always "Y" or "N", never null.
        return isRooted(context) ? "Y" : "N";
    }
}
