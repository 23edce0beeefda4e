package com.ixnerex.hotels;

public final class BuildConfig {
  public final static String BUILD_TYPE = "release";
  public final static boolean DEBUG = false;
  public final static String MODULE_NAME = "hotels";
  public final static String MODULE_PREFIX = "htl";
  public final static String VERSION = "4.11.2";
  public final static int VERSION_CODE = -1;
  public final static String VERSION_NAME = "";
  public final static String APPLICATION_ID = "com.ixnerex.hotels";
  public final static String FLAVOR = "despegar";
  public final static String UPA_ID_MOCK = "UNSET";
  public final static Boolean HTL_CHECKOUT_VALIDATIONS_ENABLED = true;
  public final static String SERVER_FULFILLMENT_HOTELS = "PROD";
  public final static String PACKAGE_NAME = "com.ixnerex.hotels";
  public final static String SERVER_SHOPPING_HOTELS = "PROD";
  public final static Boolean HTL_TESTING_MODE = true;
}
