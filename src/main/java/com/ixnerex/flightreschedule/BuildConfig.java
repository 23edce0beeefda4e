package com.ixnerex.flightreschedule;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnerex.flightreschedule";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "despegar";
  public static final String MODULE_NAME = "flightreschedule";
  public static final String MODULE_PREFIX = "fres";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String PACKAGE_NAME = "com.ixnerex.flightreschedule";
  public static final String VERSION = "1.3.1";
}
