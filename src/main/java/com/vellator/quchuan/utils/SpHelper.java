package com.vellator.quchuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's settings file.
 */
public class SpHelper {

    private final SharedPreferences prefs;

    public SpHelper(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    /** The flag, false when it was never set. */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
}
