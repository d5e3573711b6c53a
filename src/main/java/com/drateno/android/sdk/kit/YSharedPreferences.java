/*
 * Reads and writes text values in one private preferences file named by NAME. Every call opens the
 * file again through prefs, so callers need no setup, and all of them share the same store.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text values kept in the SDK's one preferences file.
 */
public class YSharedPreferences {
    private static final String NAME = "drateno_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getString right after put already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
