package ai.syrovio.app.security.common.helper;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * The security scanner's logging service: started with the app, it records which activity is in front so the
 * scanner's log lines say where they came from.
 */
public class LoggingService extends Service {

    private static final String TAG = "LoggingService";

    /**
     * Static, so the value is shared by every instance and by callers without one.
     */
    private static String currentScreen = "";

    private static boolean verbose;

    public void startLogging(Context context, Activity activity, boolean verboseLogging) {
        currentScreen = activity.getClass().getSimpleName();
        verbose = verboseLogging;
        // Nothing is logged unless verbose logging was asked for.
        if (verbose) {
            Log.v(TAG, "logging " + currentScreen + " of " + context.getPackageName());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "started");
        // If the system kills the service, it is not restarted on its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it is only started.
        return null;
    }
}
