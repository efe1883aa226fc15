/*
 * Answers permission checks through ContextCompat and adds a storage check that treats Android 10
 * and later as always allowed. One shared instance is created lazily by getInstance.
 */
package org.elnenor.token.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Tells whether the app holds a permission.
 */
public class PermissionHelper {

    private static PermissionHelper instance;

    private PermissionHelper() {
    }

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * True only for PERMISSION_GRANTED; a denied or unknown permission gives false.
     */
    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Writing to shared storage needs no permission from Android 10 on.
     */
    public boolean hasStoragePermission(Context context) {
        // On API 28 and lower, the result depends only on whether WRITE_EXTERNAL_STORAGE is
        // granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
