package com.ixnerex.home;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixnerex.home";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "despegar";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from the variant
  public static final Boolean HOM_TESTING_MODE = Boolean.valueOf("true");
  public static final String PACKAGE_NAME = "com.ixnerex.home";
  public static final String MODULE_NAME = "home";
  public static final String VERSION = "2.13.0";
  public static final String SERVER_HOME = "PROD";
  public static final String MODULE_PREFIX = "hom";
}
