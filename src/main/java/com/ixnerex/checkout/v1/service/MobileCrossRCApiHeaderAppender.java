/*
 * Reuses the RC mobile header behaviour with v3 as its version value, as one shared instance that
 * the RC checkout mobile server places in its processor chain.
 */
package com.ixnerex.checkout.v1.service;

import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;

public class MobileCrossRCApiHeaderAppender extends MobileRCApiHeadersAppender {
	private static final MobileCrossRCApiHeaderAppender INSTANCE = new MobileCrossRCApiHeaderAppender();

	public static MobileCrossRCApiHeaderAppender get() {
		return INSTANCE;
	}

	@Override
	protected String getXVersionValue() {
		return "v3";
	}
}
