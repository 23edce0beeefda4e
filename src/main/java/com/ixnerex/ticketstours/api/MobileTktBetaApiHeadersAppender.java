package com.ixnerex.ticketstours.api;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

/**
 * Mobile API headers for the beta tickets and tours server: the common ones with "X-Version: beta".
 */
public class MobileTktBetaApiHeadersAppender extends MobileApiHeadersAppender {

	private static final MobileTktBetaApiHeadersAppender INSTANCE = new MobileTktBetaApiHeadersAppender();

	public static MobileTktBetaApiHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	protected String getXVersionValue() {
		return "beta";
	}

}
