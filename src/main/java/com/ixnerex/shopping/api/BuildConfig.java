package com.ixnerex.shopping.api;

final public class BuildConfig {

    final static public String APPLICATION_ID = "com.ixnerex.shopping.api";
    final static public String BUILD_TYPE = "release";
    final static public String PACKAGE_NAME = "com.ixnerex.shopping";
    final static public String FLAVOR = "despegar";
    final static public String MODULE_NAME = "shopping";
    final static public int VERSION_CODE = -1;
    final static public String VERSION_NAME = "";
    final static public String VERSION = "4.11.2";
    final static public boolean DEBUG = false;
    final static public String MODULE_PREFIX = "shp";
}
