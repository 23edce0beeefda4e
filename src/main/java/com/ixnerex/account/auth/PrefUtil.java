/*
 * Stores string and boolean values in one private shared preferences file named by PREF_NAME.
 * Writes and removals run off the calling thread through ExecutorUtil, so a read made right after
 * a save may still see the old value. Reads run on the caller's thread and fall back to the given
 * default on any error.
 */
package com.ixnerex.account.auth;

import android.content.Context;
import android.content.SharedPreferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrefUtil {

    private static final String PREF_NAME = "com.ixnerex.account.auth.PrefUtil.AUTH_API";
    private static final int TIMEOUT = 10;

    private static final Logger LOGGER = LoggerFactory.getLogger(PrefUtil.class.getSimpleName());

    /**
     * Fire-and-forget variant: the no-op listener means the caller gets no signal when the write
     * is done.
     */
    public static void save(Context context, String key, String value) {
        save(context, key, value, new OnSaveListener() {
            @Override
            public void onSaveFinished() {
                // do nothing
            }
        });
    }

    public static void save(Context context, String key, boolean value) {
        save(context, key, value, new OnSaveListener() {
            @Override
            public void onSaveFinished() {
                // do nothing
            }
        });
    }

    /**
     * context is captured and used later on the background thread. apply only queues the disk
     * write, so onSaveFinished reports that the in-memory value has changed, not that it has
     * reached disk.
     */
    public static void save(Context context, final String key, final String value, final OnSaveListener onSaveListener) {
        ExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                editor.apply();
                onSaveListener.onSaveFinished();
            }
        });
    }

    public static void save(Context context, final String key, final boolean value,
                            final OnSaveListener onSaveListener) {
        ExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(key, value);
                editor.apply();
                onSaveListener.onSaveFinished();
            }
        });
    }

    /**
     * An exception, such as when the key holds a value of another type, is logged and defaultValue
     * is returned instead.
     */
    public static boolean get(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        boolean value = defaultValue;
        try {
            value = sharedPrefs.getBoolean(key, defaultValue);
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to get shared preference.", e);
        }

        return value;
    }

    /**
     * Same fallback as the boolean get: errors are logged and defaultValue comes back.
     */
    public static String get(Context context, String key, String defaultValue) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        String value = defaultValue;
        try {
            value = sharedPrefs.getString(key, defaultValue);
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to get shared preference.", e);
        }

        return value;
    }

    /**
     * Each call gets its own executor, so this removal and a save issued right after it may run in
     * either order.
     */
    public static void remove(Context context, final String key) {
        ExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(key);
                editor.apply();
            }
        });
    }

    /**
     * Called on the background thread that performed the write, not on the caller's thread.
     */
    public interface OnSaveListener {
        void onSaveFinished();
    }
}
