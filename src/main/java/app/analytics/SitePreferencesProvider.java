package app.analytics;

import android.content.Context;

import com.ixnerex.whitelabel.commons.services.PreferenceManager;

public final class SitePreferencesProvider extends PreferenceManager {
    public final int variant;

    /** The variant of the instance being built: the base constructor asks for the name before the field is set. */
    private static final ThreadLocal<Integer> building = new ThreadLocal<>();

    public SitePreferencesProvider(Context context, int variant) {
        super(withVariant(context, variant));
        this.variant = variant;
        building.remove();
    }

    private static Context withVariant(Context context, int variant) {
        building.set(variant);
        return context;
    }

    @Override
    public final String getPreferenceName() {
        // Variant 0 uses "siteSharePreferences"; any other value uses "whitelabel-communications".
        Integer pending = building.get();
        switch (pending != null ? pending : this.variant) {
            case 0:
                return "siteSharePreferences";
            default:
                return "whitelabel-communications";
        }
    }
}
