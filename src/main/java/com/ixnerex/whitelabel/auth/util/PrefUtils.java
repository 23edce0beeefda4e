/*
 * Keeps a single shared preference store, backed by EncryptedSharedPreferences, for reading and
 * writing string and boolean values. init() must run first: it builds the encrypted store, marks
 * the instance ready only if that worked, and then, on its own background thread, moves any
 * entries from the older unencrypted store of the same base name into it. Plain saves write on the
 * caller's thread, while removals and saves with a listener are handed to ExecutorUtils. Reads
 * report any failure and fall back to the given default.
 */
package com.ixnerex.whitelabel.auth.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrefUtils {

    private static final String PREF_NAME = "com.ixnerex.auth.util.PrefUtils.AUTH_API";
    private static final String PREF_NAME_ENCRYPTED = PREF_NAME + ".ENCRYPTED";
    /**
     * Null until init() has run, and stays null if the encrypted store could not be created.
     */
    private volatile SharedPreferences sharedPreferences;

    private static PrefUtils INSTANCE;
    private volatile boolean isInitialized = false;

    private static final Logger LOGGER = LoggerFactory.getLogger(PrefUtils.class.getSimpleName());

    /**
     * A single thread, so migration tasks run one at a time in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private PrefUtils() {

    }

    /**
     * Creates the instance lazily, and the re-check inside the lock stops two threads that both
     * saw null from each creating one.
     */
    public static PrefUtils get() {
        if (INSTANCE == null) {
            synchronized (PrefUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PrefUtils();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context context) {
        sharedPreferences = initializeEncryptedSharedPreferences(context, PREF_NAME_ENCRYPTED);
        // Readiness depends only on whether the encrypted store was created, not on the migration
        // that follows.
        isInitialized = sharedPreferences != null;
        oldSharedMigrations(context.getApplicationContext(), sharedPreferences);
    }

    public boolean isReady() {
        return isInitialized;
    }


    public void remove(String key) {
        ExecutorUtils.execute(() -> removeValue(key));
    }

    /**
     * Any exception, including the NullPointerException raised when init() has not produced a
     * store, is reported and logged, and the caller gets defaultValue.
     */
    public boolean retrieve(String key, boolean defaultValue) {
        try {
            return sharedPreferences.getBoolean(key, defaultValue);
        } catch (Exception exception) {
            final Map<String, Object> attributes = new HashMap<>();
            attributes.put("ErrorMessage", exception.getMessage());
            NewRelicNotifier.get().trackException(exception, getClass().getSimpleName(),
                "An error has occurred when trying to get shared preference.", attributes);
            LOGGER.error("An error has occurred when trying to get shared preference.", exception);
            return defaultValue;
        }
    }

    /**
     * The in-memory write happens right away on the calling thread, and apply() writes to disk in
     * the background.
     */
    public void save(String key, String value) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Copies one value of a supported type into the given store. For example, Integer 3 goes
     * through putInt and Boolean true through putBoolean.
     */
    public void setSharedPreferencesValue(SharedPreferences sharedPreferences, String key, Object data) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            if (data instanceof String) {
                editor.putString(key, (String) data);
            } else if (data instanceof Integer) {
                editor.putInt(key, (Integer) data);
            } else if (data instanceof Boolean) {
                editor.putBoolean(key, (Boolean) data);
            } else if (data instanceof Float) {
                editor.putFloat(key, (Float) data);
            } else if (data instanceof Long) {
                editor.putLong(key, (Long) data);
            } else {
                // For any other type, such as a string set, the method returns before apply(), so
                // nothing is written for this key.
                return;
            }
        } catch (Exception exp) {
            // A failing put is reported and apply() still runs afterwards, so any earlier puts on
            // this editor are kept.
            final Map<String, Object> attributes = new HashMap<>();
            attributes.put("ErrorMessage", exp.getMessage());
            NewRelicNotifier.get().trackException(exp, getClass().getSimpleName(),
                "Error while setting a value into SharedPreferences", attributes);
        }
        editor.apply();
    }

    public void save(String key, Boolean value) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public String retrieve(String key, String defaultValue) {
        try {
            return sharedPreferences.getString(key, defaultValue);
        } catch (Exception exception) {
            final Map<String, Object> attributes = new HashMap<>();
            attributes.put("ErrorMessage", exception.getMessage());
            NewRelicNotifier.get().trackException(exception, getClass().getSimpleName(),
                "An error has occurred when trying to get shared preference.", attributes);
            LOGGER.error("An error has occurred when trying to get shared preference.", exception);
            return defaultValue;
        }
    }

    /**
     * The listener must not be null, because it is called right after apply(), once the value is
     * in memory.
     */
    public void save(String key, String value, final OnSaveListener onSaveListener) {
        ExecutorUtils.execute(() -> saveStringValue(key, value, onSaveListener));
    }

    /**
     * Saves the data with the provided key.
     */
    public void save(String key, Boolean value, final OnSaveListener onSaveListener) {
        ExecutorUtils.execute(() -> saveBooleanValue(key, value, onSaveListener));
    }

    private void saveBooleanValue(String key, Boolean value, final OnSaveListener onSaveListener) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
        onSaveListener.onSaveFinished();
    }

    private void removeValue(String key) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    private void saveStringValue(String key, String value, final OnSaveListener onSaveListener) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
        onSaveListener.onSaveFinished();
    }

    /**
     * Keys are encrypted with AES256_SIV and values with AES256_GCM, under a master key that
     * MasterKeys gets or creates. Null is returned on any failure.
     */
    private SharedPreferences initializeEncryptedSharedPreferences(Context context, String prefName) {
        try {
            return EncryptedSharedPreferences.create(prefName, MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception exp) {
            final Map<String, Object> attributes = new HashMap<>();
            attributes.put("ErrorMessage", exp.getMessage());
            LOGGER.error("An error has occurred when trying to initialize the encrypted shared preference.", exp);
            NewRelicNotifier.get().trackException(exp, getClass().getSimpleName(),
                "An error has occurred when trying to initialize the encrypted shared preference.", attributes);
            return null;
        }
    }

    private void oldSharedMigrations(Context context, SharedPreferences sharedPreferences) {
        // Without an encrypted store there is nowhere to copy to, so the old entries are left
        // where they are.
        if (sharedPreferences == null) {
            return;
        }
        executor.execute(() -> {
                // The old store uses the base name without the ".ENCRYPTED" suffix.
                final SharedPreferences oldSharedPreferences = context.getSharedPreferences(PrefUtils.PREF_NAME, Context.MODE_PRIVATE);
                // When the old store is empty, nothing is copied and no breadcrumb is recorded.
                if (oldSharedPreferences.getAll().isEmpty()) {
                    return;
                }

                HashMap<String, Object> secondaryAttrs = new HashMap<>();
                secondaryAttrs.put("caller", getClass().getSimpleName());
                NewRelicNotifier.get().trackBreadcrumb("SharedPreferences Migration", secondaryAttrs);
                if (!oldSharedPreferences.getAll().isEmpty()) {
                    copyTo(oldSharedPreferences, sharedPreferences);
                    // The old store is cleared only after every entry has been handed to the
                    // encrypted store.
                    clearSharedPreferences(oldSharedPreferences);
                }
        });
    }

    public void clearSharedPreferences(SharedPreferences preferences) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    public void copyTo(SharedPreferences sharedPreferences, SharedPreferences sharedPreferencesToCopy) {
        // The first argument is the source and the second the destination. An old store holding
        // "a" set to "x" and "n" set to 2 writes both entries into the destination, one apply()
        // per entry.
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            setSharedPreferencesValue(sharedPreferencesToCopy, entry.getKey(), entry.getValue());
        }
    }

    public interface OnSaveListener {
        void onSaveFinished();
    }

}
