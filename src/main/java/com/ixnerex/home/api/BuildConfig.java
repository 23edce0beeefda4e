package com.ixnerex.home.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnerex.home.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "despegar";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String MODULE_PREFIX = "hom";
  public static final String MODULE_NAME = "home";
  public static final String VERSION = "2.13.0";
  public static final String PACKAGE_NAME = "com.ixnerex.home";
}
