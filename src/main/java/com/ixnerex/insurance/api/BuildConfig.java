package com.ixnerex.insurance.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.ixnerex.insurance.api";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "despegar";
  public final static int VERSION_CODE = -1;
  public final static String VERSION_NAME = "";
  // Fields from product flavor: despegar
  public final static String MODULE_PREFIX = "ins";
  public final static String MODULE_NAME = "insurance";
  public final static String PACKAGE_NAME = "com.ixnerex." + MODULE_NAME;
  public final static String VERSION = "4.11.2";
}
