/*
 * Mutable holder for a SharedPreferences reference that stays null until a caller assigns it.
 */
package preferences;

import android.content.SharedPreferences;

public final class PreferencesHolder {
    public SharedPreferences preferences;
}
