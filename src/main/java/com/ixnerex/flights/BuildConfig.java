package com.ixnerex.flights;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.ixnerex.flights";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "despegar";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final boolean DEBUG = false;
  public static final Boolean FLG_CHECKOUT_VALIDATIONS_ENABLED = Boolean.valueOf(true);
  public static final Boolean FLG_TESTING_MODE = Boolean.valueOf(true);
  public static final String MODULE_NAME = "flights";
  public static final String MODULE_PREFIX = "flg";
  public static final String PACKAGE_NAME = "com.ixnerex.flights";
  public static final String SERVER_FULFILLMENT_FLIGHTS = "PROD";
  public static final String SERVER_SHOPPING_FLIGHTS = "PROD";
  public static final String SERVER_SHOPPING_FLIGHTS_BUSQUETS = "PROD";
  public static final String VERSION = "4.11.2";
  public static final Boolean FLIGHT_CC_ERROR_MODE = Boolean.valueOf(false);
}
