/*
 * Reads and writes string values in one private SharedPreferences file.
 */
package com.zenlenix.utils;

import android.content.Context;

public class PreferencesUtils {

    private static final String NAME = "zenlenix_preferences";

    public static String getString(Context context, String key) {
        // Returns null for a key that was never written.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
