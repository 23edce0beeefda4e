package app.debug2;

import android.content.Context;

import app.preferences.PreferenceStore;

public final class DebugPreferences extends PreferenceStore {
    @Override
    public final String getPreferenceName() {
        // Fixed name of this store; keep it stable, as callers depend on it.
        return "debug-preferences";
    }

    public DebugPreferences(Context context) {
        super(context);
    }
}
