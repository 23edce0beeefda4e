package com.ixnerex.core.service.mobile;

/**
 * Headers of the requests to the beta servers of the mobile API: the mobile headers, asking for the
 * "beta" version.
 */
public class MobileBetaApiHeadersAppender extends MobileApiHeadersAppender {

	private static final String BETA_VERSION = "beta";

	private static final MobileBetaApiHeadersAppender INSTANCE = new MobileBetaApiHeadersAppender();

	public static MobileBetaApiHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	protected String getXVersionValue() {
		return BETA_VERSION;
	}
}
