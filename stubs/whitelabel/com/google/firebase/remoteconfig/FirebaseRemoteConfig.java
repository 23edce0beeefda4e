// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served by the
// registry). Not the real library. Remote values come from an optional JSON file
// (files/remote_config.json in the app's private storage, e.g. pushed to this machine's
// emulator); defaults come from setDefaultsAsync. Only the members the app calls.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps fetched, active and default values as strings in one shared instance: fetch reads the JSON
 * file synchronously into fetched, activate copies fetched into active, and getValue looks in
 * active first, then in defaults, then falls back to an empty static value.
 */
public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;
    private static Context appContext;

    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();
    private long fetchTimeMillis = -1L;

    /** The stand-in needs a context to find its file; the app passes its Application once. */
    public static synchronized void setContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> fetch() {
        synchronized (this) {
            fetched.clear();
            fetched.putAll(readFile());
            fetchTimeMillis = System.currentTimeMillis();
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            defaults.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        if (active.containsKey(key)) {
            return new FirebaseRemoteConfigValue(active.get(key), VALUE_SOURCE_REMOTE);
        }
        if (defaults.containsKey(key)) {
            return new FirebaseRemoteConfigValue(defaults.get(key), VALUE_SOURCE_DEFAULT);
        }
        return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(fetchTimeMillis);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    private static Map<String, String> readFile() {
        Map<String, String> values = new HashMap<>();
        Context context = appContext;
        // Without an earlier setContext, every fetch yields no remote values, and the next
        // activate empties the active set.
        if (context == null) return values;
        File file = new File(context.getFilesDir(), "remote_config.json");
        if (!file.isFile()) return values;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            JSONObject json = new JSONObject(new String(bytes, 0, read, "UTF-8"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                Object v = json.get(k);
                values.put(k, v instanceof String ? (String) v : v.toString());
            }
        } catch (Exception ignored) {
            // An unreadable file counts as no remote values, like a failed fetch.
        }
        return values;
    }
}
