package com.ixnerex.flights.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixnerex.flights.api";
  public static final String VERSION = "4.11.2";
  public static final int VERSION_CODE = Integer.parseInt("-1");
  public static final String VERSION_NAME = "";
  public static final String FLAVOR = "despegar";
  public static final String MODULE_NAME = "flights";
  public static final String MODULE_PREFIX = "flg";
  public static final String BUILD_TYPE = "release";
  public static final String PACKAGE_NAME = "com.ixnerex.flights";
}
