package app.analytics;

import android.content.Context;

import com.ixnerex.whitelabel.commons.services.PreferenceManager;

public final class SitePreferencesProvider extends PreferenceManager {
    public final int variant;

    public SitePreferencesProvider(Context context, int variant) {
        super(context);
        this.variant = variant;
    }

    @Override
    public final String getPreferenceName() {
        // Variant 0 uses "siteSharePreferences"; any other value uses "whitelabel-communications".
        switch (this.variant) {
            case 0:
                return "siteSharePreferences";
            default:
                return "whitelabel-communications";
        }
    }
}
