package com.ixnerex.travelkit.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "despegar";
    public static final String APPLICATION_ID = "com.ixnerex.travelkit.api";
    public static final String MODULE_PREFIX = "kit";
    public static final String MODULE_NAME = "travelkit";
    public static final String VERSION = "1.9.0";
    public static final String PACKAGE_NAME = "com.ixnerex.travelkit";
    public static final String VERSION_NAME = "";
    public static final int VERSION_CODE = -1;
}
