package com.ixnerex.sbox.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.ixnerex.sbox.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "despegar";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String PACKAGE_NAME = "com.ixnerex.sbox";
  public static final String VERSION = "2.13.0";
  public static final String MODULE_NAME = "sbox";
  public static final String MODULE_PREFIX = "sbox";
}
