/*
 * Wraps one SharedPreferences file, resolved anew from the application on each call: a null name
 * means the app's default file, any other name a private named file. get() returns one shared
 * default instance, while get(name) builds a new instance each time, which holds nothing but the
 * name. Typed loads check the key first, so a missing key yields the caller's default, and saves
 * use apply, which writes asynchronously.
 */
package com.ixnerex.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Reads and writes one preferences file: the app's default one (get()) or a named one.
 */
public class SharedPreferencesHelper {

    private static final SharedPreferencesHelper DEFAULT = new SharedPreferencesHelper(null);

    private final String name;

    public static SharedPreferencesHelper get() {
        return DEFAULT;
    }

    public static SharedPreferencesHelper get(String name) {
        return new SharedPreferencesHelper(name);
    }

    public SharedPreferencesHelper(String name) {
        this.name = name;
    }

    public SharedPreferences getSharedPreferences() {
        AbstractApplication application = AbstractApplication.get();
        // Looked up on each call rather than cached, so the helper holds only the name.
        return name == null ? PreferenceManager.getDefaultSharedPreferences(application)
                : application.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    public Boolean hasPreference(String key) {
        return getSharedPreferences().contains(key);
    }

    public String loadPreference(String key) {
        return getSharedPreferences().getString(key, null);
    }

    public String loadPreference(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public Boolean loadPreferenceAsBoolean(String key, Boolean defaultValue) {
        // The key is known to exist here, so the false fallback is not what a missing key returns;
        // a missing key returns defaultValue, which may be null.
        return hasPreference(key) ? getSharedPreferences().getBoolean(key, false) : defaultValue;
    }

    public Long loadPreferenceAsLong(String key, Long defaultValue) {
        return hasPreference(key) ? getSharedPreferences().getLong(key, 0) : defaultValue;
    }

    public Integer loadPreferenceAsInteger(String key, Integer defaultValue) {
        return hasPreference(key) ? getSharedPreferences().getInt(key, 0) : defaultValue;
    }

    public void savePreference(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public void savePreference(String key, Boolean value) {
        // A null Boolean, Long or Integer throws NullPointerException when unboxed in these
        // overloads, unlike the String one.
        getEditor().putBoolean(key, value).apply();
    }

    public void savePreference(String key, Long value) {
        getEditor().putLong(key, value).apply();
    }

    public void savePreference(String key, Integer value) {
        getEditor().putInt(key, value).apply();
    }

    public void removePreferences(String... keys) {
        // All removals go through one editor, so a single apply writes them together.
        SharedPreferences.Editor editor = getEditor();
        for (String each : keys) {
            editor.remove(each);
        }
        editor.apply();
    }
}
