package com.ixnerex.android.coreui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnerex.android.coreui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "despegar";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";

  public static final String VERSION = "8.0.3";
  public static final String GIT_BRANCH = "origin/production";
  public static final String GIT_SHA = "2d4235a";
}
