package app.upi.remote;

import android.content.Context;

/**
 * The CL service's preferences (such as the caller's language), kept in its own preference file.
 */
public class Logger {

    private final Context context;

    public Logger(Context context) {
        this.context = context;
    }

    public void savePreference(String key, String value) {
        // Every Logger writes the same "cl_service" file, and apply saves it in the background.
        context.getSharedPreferences("cl_service", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
