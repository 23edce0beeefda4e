package com.ixnerex.account.api;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String MODULE_NAME = "account";
	public static final String MODULE_PREFIX = "acc";
	public static final String APPLICATION_ID = "com.ixnerex.account.api";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "despegar";
	public static final int VERSION_CODE = -1;
	public static final String VERSION_NAME = "";
	public static final String VERSION = "2.7.1";
	public static final String PACKAGE_NAME = "com.ixnerex.account";
}
