package ai.syrovio.app.security.common.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.UUID;

import app.model.ChannelDetails;

/**
 * The scanner's preferences (file SDKConstants.KEY_SHARED_PREF_NAME): the session a detection belongs to, whether
 * the rules were received, and the session token. Its readers call the same value by several names.
 */
public class SharedPreferenceHelper {

    private static final String RULES_RECEIVED = "app_syrovio_rules_received";

    /**
     * Null until startSession runs, so callers of getInstance must handle null.
     */
    public static SharedPreferenceHelper instance;

    private final SharedPreferences preferences;

    private SharedPreferenceHelper(Context context) {
        preferences = context.getSharedPreferences(SDKConstants.KEY_SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceHelper getInstance() {
        return instance;
    }

    /** Opens the preferences and starts a new session: the detections of this run carry its id. */
    public static void startSession(Context context) {
        // The application context is kept so no activity outlives its screen through this
        // singleton.
        instance = new SharedPreferenceHelper(context.getApplicationContext());
        // Each start gets a fresh random session id and resets the rules flag, so rechecks wait
        // for this session's rules.
        instance.preferences.edit()
                .putString(SDKConstants.UNIQUE_MOBILE_SESSION_ID, UUID.randomUUID().toString())
                .putBoolean(RULES_RECEIVED, false)
                .apply();
    }

    public String getMobileSessionId() {
        // Empty until a session has been started.
        return preferences.getString(SDKConstants.UNIQUE_MOBILE_SESSION_ID, "");
    }

    public String mobileSessionId() {
        return getMobileSessionId();
    }

    public String mobileSessionID() {
        return getMobileSessionId();
    }

    public String getSessionID() {
        return getMobileSessionId();
    }

    /** The flag a detection row carries: "Y", it was found in this session. */
    public String getThreatDetectedFlag() {
        return "Y";
    }

    public String threatDetectedFlag() {
        return getThreatDetectedFlag();
    }

    public String getDetectedFlag() {
        return getThreatDetectedFlag();
    }

    public void setRulesReceived(boolean received) {
        preferences.edit().putBoolean(RULES_RECEIVED, received).apply();
    }

    public boolean isRulesReceived() {
        return preferences.getBoolean(RULES_RECEIVED, false);
    }

    public void setChannelDetails(ChannelDetails details) {
        // Stored as Gson JSON, so the class's field names form the stored format.
        preferences.edit().putString(SDKConstants.IMAGE_FILE_CHANNEL_DETAILS, new Gson().toJson(details)).apply();
    }

    public void setLastRuleModified(String lastRuleModified) {
        preferences.edit().putString(SDKConstants.DATE_TIME_FOR_RULE_CONFIG_API, lastRuleModified).apply();
    }

    public String getSessionToken() {
        return preferences.getString(SDKConstants.ACCESS_TOKEN, "");
    }

    /** Ends the stored session: its tokens are dropped. */
    public void clear() {
        // Both tokens are dropped; the session id and the rules flag stay.
        preferences.edit().remove(SDKConstants.ACCESS_TOKEN).remove(SDKConstants.REFRESH_TOKEN).apply();
    }
}
