/*
 * Thin wrapper over the private SharedPreferences file gastime_provider_db; every instance opens
 * the same file, so values written through one are read by all.
 */
package com.syrevex.gastimeprovider.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences store behind AppMiniDB. A missing string reads as "" and a missing boolean as
 * false.
 */
public class Custom_DB {
    private SharedPreferences preferences;

    public Custom_DB(Context context) {
        preferences = context.getSharedPreferences("gastime_provider_db", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read straight
        // after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putBoolean(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public Boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
