package com.ixnerex.packages.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnerex.packages.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "despegar";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String MODULE_NAME = "packages";
  public static final String PACKAGE_NAME = "com.ixnerex.packages";
  public static final String MODULE_PREFIX = "pkg";
  public static final String VERSION = "4.11.2";
}
