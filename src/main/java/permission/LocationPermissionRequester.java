package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import org.elnenor.token.utils.PermissionHelper;

/**
 * Asks for the location permissions the device info needs; the answer comes to the activity's
 * onRequestPermissionsResult with request code 100.
 */
public final class LocationPermissionRequester {

    public static final LocationPermissionRequester INSTANCE = new LocationPermissionRequester();

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private LocationPermissionRequester() {
    }

    public void requestPermissions(Context context, Activity activity) {
        // Both permissions are asked together as soon as one is missing, so a single dialog covers
        // fine and coarse. When both are held, nothing is asked and no result arrives.
        for (String permission : PERMISSIONS) {
            if (!PermissionHelper.getInstance().hasPermission(context, permission)) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 100);
                return;
            }
        }
    }
}
