package com.nornevan.jadooplus.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each symid names a separate private SharedPreferences file. Every write uses commit, which
 * blocks until stored.
 */
public class PrefsHelper {

    public static void clearPrefs(Context context, String symid) {
        getEditor(context, symid).clear().commit();
    }

    public static void putLong2(Context context, String key, long val, String symid) {
        getEditor(context, symid).putLong(key, val).commit();
    }

    public static void removeKey(Context context, String key, String symid) {
        getEditor(context, symid).remove(key).commit();
    }

    public static void putString2(Context context, String key, String val, String symid) {
        getEditor(context, symid).putString(key, val).commit();
    }

    public static long getLong2(Context context, String key, long def, String symid) {
        return getPrefs(context, symid).getLong(key, def);
    }

    public static SharedPreferences getPrefs(Context context, String symid) {
        return context.getSharedPreferences(symid, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context, String symid) {
        // Returns a fresh editor on each call, so every helper applies exactly one change.
        return getPrefs(context, symid).edit();
    }

}
