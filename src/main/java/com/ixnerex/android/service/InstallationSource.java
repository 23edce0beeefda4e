/*
 * Holds one rule for whether the app must be updated, keyed by installation source name, country
 * code, minimum Android API level and minimum app version. A caller picks rules with
 * matchesByInstallationSourceName and then asks isUpdateRequired with the device's country code. A
 * null name, country or API level matches anything. The last two checks read the running device
 * and app through AndroidUtils.
 */
package com.ixnerex.android.service;

import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.utils.LoggerUtils;

import org.slf4j.Logger;

public class InstallationSource {
    
    private static final Logger LOGGER = LoggerUtils.getLogger(InstallationSource.class);
    private String name;
    private String countryCode;
    private long minAppVersion;
    private Long minApiLevel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getMinAppVersion() {
        return minAppVersion;
    }

    public void setMinAppVersion(long minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    /**
     * A null name makes this rule apply to every installation source; otherwise the comparison
     * ignores case.
     */
    public boolean matchesByInstallationSourceName(String installationSourceName) {
        return this.name == null || name.equalsIgnoreCase(installationSourceName);
    }

    /**
     * The && stops at the first check that fails, so the later checks and their debug logs are
     * skipped.
     */
    public Boolean isUpdateRequired(String countryCode) {
        return this.matchesByCountryCode(countryCode) && this.matchesByMinApiLevel() && this.matchesByMinAppVersion();
    }

    private boolean matchesByCountryCode(String countryCode) {
        return this.countryCode == null || this.countryCode.equalsIgnoreCase(countryCode);
    }

    /**
     * A null minApiLevel passes on any device; otherwise the device API must be at least this
     * value.
     */
    private Boolean matchesByMinApiLevel() {
        LOGGER.debug("Minimmum api level supported: " + minApiLevel);
        return minApiLevel == null || AndroidUtils.getApiLevel() >= minApiLevel;
    }

    /**
     * An update is required only while the installed version code is below minAppVersion: code 115
     * with minimum 120 gives true. The field is a primitive that starts at 0, so an unset value
     * never requires an update.
     */
    private Boolean matchesByMinAppVersion() {
        LOGGER.debug("Minimmum App Version Supported: " + minAppVersion);
        return AndroidUtils.getVersionCode() < minAppVersion;
    }
    
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setMinApiLevel(Long minApiLevel) {
        this.minApiLevel = minApiLevel;
    }
    
}
