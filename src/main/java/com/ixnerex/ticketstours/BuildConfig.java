package com.ixnerex.ticketstours;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnerex.ticketstours";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "despegar";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String SERVER_API = "PROD";
  public static final Boolean TKT_CHECKOUT_VALIDATIONS_ENABLED = true;
  public static final Boolean TKT_FAKE_LOCATION_ENABLED = false;
  public static final Boolean TKT_FORCE_MAP_ENABLED = false;
  public static final String MODULE_PREFIX = "tkt";
  public static final String VERSION = "4.11.2";
  public static final String PACKAGE_NAME = "com.ixnerex.ticketstours";
  public static final String MODULE_NAME = "ticketstours";
}
