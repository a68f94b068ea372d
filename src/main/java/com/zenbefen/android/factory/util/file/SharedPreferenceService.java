/*
 * Wraps the private "app_settings" preferences file behind one process-wide instance. get and put
 * are overloaded on String, boolean and int, so the Java type of the argument picks the matching
 * SharedPreferences call.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, typed by the default value.
 */
public class SharedPreferenceService {
    private static SharedPreferenceService instance;
    private final Context context;
    private final SharedPreferences prefs;

    private SharedPreferenceService(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceService getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new instance is built when none exists or when a different application context
        // arrives. synchronized stops two threads from creating two instances at once.
        if (instance == null || instance.context != app) {
            instance = new SharedPreferenceService(app);
        }
        return instance;
    }

    public String get(String key, String defaultValue) {
        // As with SharedPreferences, reading a key stored under another type throws
        // ClassCastException.
        return prefs.getString(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but get sees the new value at once.
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
