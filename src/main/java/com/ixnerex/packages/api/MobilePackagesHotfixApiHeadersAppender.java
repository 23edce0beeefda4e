package com.ixnerex.packages.api;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

/**
 * Mobile API headers for the packages hotfix server: the common ones with "X-Version: hf", as the
 * cars hotfix appender sends.
 */
public class MobilePackagesHotfixApiHeadersAppender extends MobileApiHeadersAppender {

	private static final MobilePackagesHotfixApiHeadersAppender INSTANCE = new MobilePackagesHotfixApiHeadersAppender();

	public static MobilePackagesHotfixApiHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	protected String getXVersionValue() {
		return "hf";
	}
}
