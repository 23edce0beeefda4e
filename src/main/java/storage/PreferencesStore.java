package storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesStore {
    public SharedPreferences preferences;

    /**
     * A store over the app's private preferences file shared by the widget's writer and its
     * provider, so what one saves the other reads.
     */
    public static PreferencesStore create(final Context context) {
        final PreferencesStore store = new PreferencesStore();
        store.preferences = context.getApplicationContext()
                .getSharedPreferences("preferences_store", Context.MODE_PRIVATE);
        return store;
    }
}
