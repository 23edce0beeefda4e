/*
 * Mutable pair of an enabled flag and a CampaignData value. They start as false and null.
 */
package app.taldezo;

import cache.CampaignData;

public final class SettingsHolder {
    public boolean enabled;
    public CampaignData settings;
}
