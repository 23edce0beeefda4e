package com.ixnerex.promotions;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnerex.promotions";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "despegar";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String MOBILE_SERVER_LANDING_SALES_CAMPAIGN = "PROD";
  public static final String MOBILE_SERVER_PROMOTIONS = "PROD";
  public static final String MODULE_NAME = "promotions";
  public static final String MODULE_PREFIX = "prm";
  public static final String VERSION = "2.10.0";
  public static final String PACKAGE_NAME = "com.ixnerex.promotions";
  public static final Boolean PROMOTION_COUPON_VALIDATION_ENABLED = true;
}
