/*
 * Wraps one private SharedPreferences file named token_wallet_preferences behind a single
 * process-wide instance. getInstance creates it on first use and replaces it when a caller passes
 * a context whose application object differs; get, from and getPreferences all delegate to
 * getInstance. Every write goes through apply, which changes the in-memory values at once and
 * saves them to disk asynchronously.
 */
package org.elnenor.token.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one SharedPreferences file of the application, reached as getInstance, get, from or
 * getPreferences.
 */
public class PreferenceStore {

    private static final String PREFERENCES_NAME = "token_wallet_preferences";

    private static PreferenceStore instance;

    /**
     * Kept so getInstance can detect a context from another Application object; the comparison is
     * by reference.
     */
    private final Context application;

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        application = context.getApplicationContext();
        preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The store of the given context's application; once made, callers without a context (null) get it too.
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        // The first call must pass a non-null context, because the constructor calls
        // getApplicationContext on it.
        if (instance == null || (context != null && instance.application != context.getApplicationContext())) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public static PreferenceStore get(Context context) {
        return getInstance(context);
    }

    public static PreferenceStore from(Context context) {
        return getInstance(context);
    }

    public static PreferenceStore getPreferences(Context context) {
        return getInstance(context);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply returns before the write reaches disk, but a read right after already sees the new
        // value from memory.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Removes every key in the file, including the bound-SIM id that SimManager stores in this
     * same store.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
