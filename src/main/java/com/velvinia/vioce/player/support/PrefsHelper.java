/*
 * Wraps a named, private SharedPreferences file for reading and writing string values by key,
 * looking the file up again from the stored Context on each call.
 */
package com.velvinia.vioce.player.support;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private final Context context;
    private final String prefsName;

    public PrefsHelper(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    private SharedPreferences.Editor editor() {
        return prefs().edit();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key has never been written.
     */
    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but a following getString already sees the new
        // value.
        editor().putString(key, value).apply();
    }

}
