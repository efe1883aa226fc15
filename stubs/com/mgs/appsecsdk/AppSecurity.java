/*
 * Stand-in for the tamper-check SDK: checks what the device reports (a debugger attached, a build signed with
 * test keys, an su binary) and posts the result on the EventBus as a CustomMessageEvent; any finding gives a
 * non-zero flag.
 */
package com.mgs.appsecsdk;

import android.app.Activity;
import android.os.Build;
import android.os.Debug;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class AppSecurity {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};

    private final Activity activity;
    private final String mode;

    public AppSecurity(Activity activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void checkSecurityUtils() {
        String finding = null;
        if (Debug.isDebuggerConnected()) {
            finding = "A debugger is attached to the app.";
        } else if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            finding = "The device runs a build signed with test keys.";
        } else {
            for (String path : SU_PATHS) {
                if (new File(path).exists()) {
                    finding = "The device is rooted.";
                    break;
                }
            }
        }
        EventBus.getDefault().post(finding == null
                ? new CustomMessageEvent(0, "Device is secure")
                : new CustomMessageEvent(1, finding));
    }
}
