package com.ixnerex.insurance;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnerex.insurance";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "despegar";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final Boolean INS_CHECKOUT_VALIDATIONS_ENABLED = true;
  public static final String MOBILE_SERVER_INSURANCE = "PROD";
  public static final String MODULE_PREFIX = "ins";
  public static final String MODULE_NAME = "insurance";
  public static final String PACKAGE_NAME = "com.ixnerex.insurance";
  public static final String VERSION = "4.11.2";
}
