/*
 * Supplies the fixed preference name "debug-preferences" to the PreferenceManager base, which
 * receives the context through the constructor.
 */
package app.debug2;

import android.content.Context;

import com.ixnerex.whitelabel.commons.services.PreferenceManager;

public final class DebugPreferences extends PreferenceManager {
    @Override
    public final String getPreferenceName() {
        return "debug-preferences";
    }

    public DebugPreferences(Context context) {
        super(context);
    }
}
