/*
 * Thin static wrappers over private-mode SharedPreferences files named by preferencesName. Each
 * write opens a fresh editor and calls commit(), which stores the change synchronously and blocks
 * the calling thread until it is written.
 */
package com.nornevan.jadooplus.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    public static void clearPreferences(Context context,String preferencesName){
        // Removes every key stored in the named file.
        getEditor(context, preferencesName).clear().commit();
    }
    public static SharedPreferences getPreferences(Context context,String preferencesName){
        return context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
    }
    public static SharedPreferences.Editor getEditor(Context context,String preferencesName){
        return getPreferences(context,preferencesName).edit();
    }
    public static void saveInt(Context context,String key,int value,String preferencesName){
        getEditor(context, preferencesName).putInt(key, value).commit();
    }
    public static void removeKey(Context context,String key, String preferencesName) {
        getEditor(context, preferencesName).remove(key).commit();
    }
    public static void saveString(Context context,String key,String value,String preferencesName){
        getEditor(context,preferencesName).putString(key,value).commit();
    }

    /**
     * The default is returned when the key is absent. A key holding a value of another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static int loadInt(Context context,String key,int defaultValue,String preferencesName){
        return getPreferences(context,preferencesName).getInt(key, defaultValue);
    }
    public static String loadString(Context context,String key,String defaultValue,String preferencesName){
        return getPreferences(context,preferencesName).getString(key, defaultValue);
    }
}
