package com.gm.despegar;

/**
 * The application's build settings, read by name through BuildConfigUtils (the build generates this
 * class in an Android Gradle build).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.gm.despegar";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = com.ixnerex.applib.BuildConfig.FLAVOR;
    public static final String HOME_ACTIVITY_CLASS = "com.ixnerex.home.ui.HomeActivity";
    public static final String SERVER_MOBILE_CROSS = com.ixnerex.applib.BuildConfig.SERVER_MOBILE_CROSS;
    public static final boolean DECOLAR = false;
    public static final String INSTALLATION_SOURCE = "googleplay";
    public static final boolean DEBUG_SETTINGS = false;
    public static final boolean ADJUST_ENABLED = false;
    public static final boolean UPA_ENABLED = false;
    public static final boolean CRITTERCISM_ENABLED = false;
    public static final boolean NEW_RELIC_ENABLED = false;
    public static final boolean GOOGLE_ANALYTICS_ENABLED = false;
    public static final boolean FIREBASE_ANALYTICS_ENABLED = false;
    /** No Facebook app is registered for this build; the manifest's com.facebook.sdk.ApplicationId holds the same id. */
    public static final String FACEBOOK_APP_ID = "0";
}
