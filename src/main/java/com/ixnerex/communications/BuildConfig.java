package com.ixnerex.communications;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnerex.communications";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "despegar";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String MODULE_NAME = "communications";
  public static final String MODULE_PREFIX = "cmn";
  public static final String VERSION = "1.10.2";
  public static final String PACKAGE_NAME = "com.ixnerex.communications";
  public static final String SERVER_COMMUNICATIONS_MOBILE_API = "PROD";
}
