/*
 * Each instance opens the same private "app_preferences" file, so all instances see one value.
 */
package com.railapp.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in its shared preferences.
 */
public class AppPreferences {

    private static final String KEY_24_HOUR_FORMAT = "is_24_hour_format";
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public boolean is24HourFormat() {
        // Defaults to true, so times show in 24-hour form until the user switches.
        return preferences.getBoolean(KEY_24_HOUR_FORMAT, true);
    }

    public void set24HourFormat(boolean use24HourFormat) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // read right after sees the new value.
        preferences.edit().putBoolean(KEY_24_HOUR_FORMAT, use24HourFormat).apply();
    }
}
