package com.ixnerex.account;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static String APPLICATION_ID = "com.ixnerex.account";
    public final static String MODULE_NAME = "account";
    public final static String MODULE_PREFIX = "acc";
    public final static String SERVER_ACCOUNT_API_V3 = "PROD";
    public final static String SERVER_ACCOUNT_API_V1 = "PROD";
    public final static String SERVER_ACCOUNT_MOBILE_API = "PROD";
    public final static String SERVER_FLIGHTS_AFTERSALE_MOBILE_API = "PROD";
    public final static String SERVER_ACCOUNT_CROSS_MOBILE_API = "PROD";
    public final static String SERVER_SPECTRE_API = "PROD";
    public final static String SERVER_JUANIYO_API = "PROD";
    public final static boolean DEBUG = false;
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "despegar";
    public final static String PACKAGE_NAME = APPLICATION_ID;
    public final static String VERSION = "2.7.1";
    public final static int VERSION_CODE = -1;
    public final static String VERSION_NAME = "";
}
