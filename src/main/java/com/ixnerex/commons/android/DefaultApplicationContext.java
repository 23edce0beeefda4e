/*
 * Exposes build configuration values as typed accessors, each delegating to BuildConfigUtils with
 * a fixed property name. Two flags combine the build type with a stored boolean, so they stay
 * false in release builds whatever their property says.
 */
package com.ixnerex.commons.android;

import com.ixnerex.commons.context.BuildConfigUtils;

public abstract class DefaultApplicationContext extends BaseContext {

    /**
     * The result type is inferred from the call site, so each accessor below chooses the type it
     * reads the property as.
     */
    public <T> T getBuildConfigValue(String property) {
        return BuildConfigUtils.getBuildConfigValue(property);
    }

    public <T> T getBuildConfigValue(String property, Object defaultValue) {
        return BuildConfigUtils.getBuildConfigValue(property, defaultValue);
    }

    public Boolean getBuildConfigBoolean(String property, Boolean defaultValue) {
        return getBuildConfigValue(property, defaultValue);
    }

    protected String getInstallationSource() {
        return getBuildConfigValue("INSTALLATION_SOURCE");
    }

    public Boolean isCrittercismEnabled() {
        return getBuildConfigValue("CRITTERCISM_ENABLED");
    }

    public String getCrittercismAppId() {
        return getBuildConfigValue("CRITTERCISM_APP_ID");
    }

    public String getNewRelicApplicationToken() {
        return getBuildConfigValue("NEW_RELIC_APPLICATION_TOKEN");
    }

    public Boolean isNewRelicEnabled() {
        return getBuildConfigValue("NEW_RELIC_ENABLED");
    }

    public String getEnvironmentName() {
        return getBuildConfigValue("BUILD_TYPE");
    }

    public Boolean isProductionEnvironment() {
        // Only the exact build type "release" counts as production; for example "debug" or
        // "staging" give false, which lets BaseContext use a preference-selected server.
        return getEnvironmentName().equals("release");
    }

    public Boolean displayDebugSettings() {
        return getBuildConfigValue("DEBUG_SETTINGS");
    }

    public String getLocalIp() {
        return getBuildConfigValue("LOCAL_IP");
    }

    public Boolean isFirebaseAnalyticsEnabled() {
        return getBuildConfigValue("FIREBASE_ANALYTICS_ENABLED");
    }

    public String getDynamicLinksDomain() {
        return getBuildConfigValue("FIREBASE_DYNAMIC_LINKS_DOMAIN");
    }

    public String getWebApiKey() {
        return getBuildConfigValue("FIREBASE_WEB_API_KEY");
    }

    public Boolean isGoogleAnalyticsEnabled() {
        return getBuildConfigValue("GOOGLE_ANALYTICS_ENABLED");
    }

    public String getGoogleAnalyticsTrackingId() {
        return getBuildConfigValue("GOOGLE_ANALYTICS_TRACKING_ID");
    }

    public Boolean isGoogleAnalyticsDebugEnabled() {
        return getBuildConfigValue("GOOGLE_ANALYTICS_DEBUG_ENABLED");
    }

    public Boolean isCheckBundleSizeEnabled() {
        // Short-circuits in production, so the property is only read outside release builds, with
        // false passed as its default.
        return !isProductionEnvironment()
                && getBuildConfigBoolean("CHECK_BUNDLE_SIZE_ENABLED", false);
    }

    public String getGitBranch() {
        return getBuildConfigValue("GIT_BRANCH");
    }

    /**
     * Same gating as isCheckBundleSizeEnabled: never true in a release build.
     */
    public Boolean isStrictModeEnabled() {
        return !isProductionEnvironment() && getBuildConfigBoolean("STRICT_MODE_ENABLED", false);
    }

    public String getAppInviteDeeplink() {
        // Returns null here; subclasses can override to supply a link.
        return null;
    }

}
