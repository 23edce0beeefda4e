/*
 * Calls without a name work on the default preferences of the application context, and the named
 * overloads use a private preferences file of that name. Typed loads first check that the key
 * exists and return null when it does not, so the overloads with a default can tell a missing key
 * from a stored zero or false. Saves come in two kinds: commit writes to disk before returning,
 * while the Async variants use apply, which updates memory at once and writes to disk later.
 */
package com.ixnerex.commons.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Reads and writes the app's default shared preferences, or a named preferences file.
 */
public class SharedPreferencesUtils {

    public static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(AbstractApplication.get());
    }

    public static SharedPreferences getSharedPreferences(String name) {
        return AbstractApplication.get().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    public static SharedPreferences.Editor getEditor(String name) {
        return getSharedPreferences(name).edit();
    }

    public static Boolean hasPreference(String key) {
        return getSharedPreferences().contains(key);
    }

    public static String loadPreference(String key) {
        return loadPreference(key, null);
    }

    public static String loadPreference(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    /**
     * The fallback false of getBoolean is not reached for a missing key, because hasPreference is
     * checked first. A key stored with another type makes getBoolean throw ClassCastException.
     */
    public static Boolean loadPreferenceAsBoolean(String key) {
        return hasPreference(key) ? getSharedPreferences().getBoolean(key, false) : null;
    }

    public static Boolean loadPreferenceAsBoolean(String key, Boolean defaultValue) {
        Boolean value = loadPreferenceAsBoolean(key);
        return value != null ? value : defaultValue;
    }

    public static Long loadPreferenceAsLong(String key) {
        return hasPreference(key) ? getSharedPreferences().getLong(key, 0) : null;
    }

    /**
     * Returns defaultValue only when the key is absent; a stored 0 comes back as 0.
     */
    public static Long loadPreferenceAsLong(String key, Long defaultValue) {
        Long value = loadPreferenceAsLong(key);
        return value != null ? value : defaultValue;
    }

    public static Integer loadPreferenceAsInteger(String key) {
        return hasPreference(key) ? getSharedPreferences().getInt(key, 0) : null;
    }

    public static Integer loadPreferenceAsInteger(String key, Integer defaultValue) {
        Integer value = loadPreferenceAsInteger(key);
        return value != null ? value : defaultValue;
    }

    public static void savePreference(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    /**
     * The Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
     */
    public static void savePreference(String key, Boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public static void savePreference(String key, Long value) {
        getEditor().putLong(key, value).commit();
    }

    public static void savePreference(String key, Integer value) {
        getEditor().putInt(key, value).commit();
    }

    public static void savePreferenceAsync(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public static void savePreferenceAsync(String key, Boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public static void savePreferenceAsync(String key, Long value) {
        getEditor().putLong(key, value).apply();
    }

    /**
     * All removals go into one editor and are written by a single commit, so the keys disappear
     * together.
     */
    public static void removePreferences(String... keys) {
        SharedPreferences.Editor editor = getEditor();
        for (String each : keys) {
            editor.remove(each);
        }
        editor.commit();
    }

    public static void removeAllPreferences() {
        getEditor().clear().commit();
    }

    /**
     * Clears only the named file; the default preferences are left as they are.
     */
    public static void removeAllPreferences(String name) {
        getEditor(name).clear().commit();
    }
}
