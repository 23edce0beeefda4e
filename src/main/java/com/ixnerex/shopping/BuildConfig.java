package com.ixnerex.shopping;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixnerex.shopping";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "despegar";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final String MODULE_PREFIX = "shp";
    public static final String MODULE_NAME = "shopping";
    public static final String PACKAGE_NAME = "com.ixnerex.shopping";
    public static final String VERSION = "4.11.2";
    public static final String MOBILE_SERVER_SHOPPING = "PROD";
    public static final String CHECKOUT_MOBILE_CROSS_SERVER = "PROD";
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
}
