/*
 * Beta variant of the cross-selling headers appender, held as its own singleton, whose only change
 * is sending "beta" as the X-Version header.
 */
package com.ixnerex.ticketstours.api;

public class MobileTktCSBetaApiHeadersAppender extends MobileTktCSProdApiHeadersAppender {

	private static final MobileTktCSBetaApiHeadersAppender INSTANCE = new MobileTktCSBetaApiHeadersAppender();

	public static MobileTktCSBetaApiHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	protected String getXVersionValue() {
		return "beta";
	}

}
