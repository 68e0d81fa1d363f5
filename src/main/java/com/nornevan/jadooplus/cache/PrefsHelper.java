/*
 * Static wrappers over SharedPreferences. Each write opens a fresh editor through getEditor,
 * applies one change and commits it, so separate calls need no particular order. Reads go straight
 * to getPrefs.
 */
package com.nornevan.jadooplus.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each prefsName names a separate private SharedPreferences file. Every write uses commit, which
 * blocks until stored.
 */
public class PrefsHelper {

    /**
     * Removes every key in the named file, not just one entry.
     */
    public static void clearPrefs(Context context, String prefsName) {
        getEditor(context, prefsName).clear().commit();
    }

    public static void putLong(Context context, String key, long val, String prefsName) {
        getEditor(context, prefsName).putLong(key, val).commit();
    }

    public static void removeKey(Context context, String key, String prefsName) {
        getEditor(context, prefsName).remove(key).commit();
    }

    public static void putString(Context context, String key, String val, String prefsName) {
        getEditor(context, prefsName).putString(key, val).commit();
    }

    /**
     * Returns def when the key is absent from the file.
     */
    public static long getLong(Context context, String key, long def, String prefsName) {
        return getPrefs(context, prefsName).getLong(key, def);
    }

    public static SharedPreferences getPrefs(Context context, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context, String prefsName) {
        return getPrefs(context, prefsName).edit();
    }

}
