/*
 * Mutable holder for a single SharedPreferences reference, which is null until something assigns
 * it.
 */
package app.storage;

import android.content.SharedPreferences;

public final class PreferencesHolder {
    public SharedPreferences preferences;
}
