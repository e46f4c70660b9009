/*
 * Stores and reads string and long settings in one private shared-preferences file named by
 * PREFS_NAME. Each call opens that file afresh, and each write uses commit, which blocks until the
 * change is stored and returns whether it succeeded. Callers share state only through this file.
 */
package com.telnero.qurbanicollection.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    /**
     * Every method uses this one file, so string and long keys share a single namespace.
     */
    private static final String PREFS_NAME = "preference_roohani_illaj";

    public static boolean setPreference(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    public static boolean removePreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        return editor.commit();
    }

    public static String getPreference(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key,
                defaultValue);
    }

    public static boolean setLongPreference(Context context, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    /**
     * This removes the key whatever type its value has, exactly like removePreference.
     */
    public static boolean unsetLongPreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * getLong throws ClassCastException if the key holds a string written by setPreference.
     */
    public static long getLongPreference(Context context, String key, long defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key,
                defaultValue);
    }

    /**
     * contains ignores the value's type, so a key set by setPreference also returns true here.
     */
    public static boolean isLongPreference(Context context, String key){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).contains(key);
    }
}
