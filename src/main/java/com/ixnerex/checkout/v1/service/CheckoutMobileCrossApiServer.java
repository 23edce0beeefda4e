/*
 * Lists the environments the checkout mobile API can be reached at, each with a base URL, an SSL
 * flag and a production flag. Each environment also supplies the HTTP processors applied to its
 * requests. PROD and MOCKEY use the default chain, while BETA and RC override it only to swap the
 * first header appender. Every chain ends with the same checkout response validator and UPA header
 * appender. instance resolves an environment from its constant name.
 */
package com.ixnerex.checkout.v1.service;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;

import java.util.List;

public enum CheckoutMobileCrossApiServer implements Server {

	PROD("mobile.travel.example/v3", true, true),
	/**
	 * Shares PROD's base URL and SSL support but reports itself as non-production and sends beta
	 * API headers.
	 */
	BETA("mobile.travel.example/v3", true, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(new HttpServiceProcessor[] { MobileBetaApiHeadersAppender.get(), CheckoutMobileCrossHttpResponseValidator.get(), UPAHeaderAppender.get() });
		}

	},
	/**
	 * Uses no SSL and sends RC headers through the appender that reports version v3.
	 */
	RC("mobile.travel-rc.example/v3", false, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(new HttpServiceProcessor[] { MobileCrossRCApiHeaderAppender.get(), CheckoutMobileCrossHttpResponseValidator.get(), UPAHeaderAppender.get() });
		}
	},
	MOCKEY("ff-jenkins-mobile-00.servers.example:8080/mockey", false, false);

	private String		baseUrl;
	private Boolean		supportsSsl;
	private Boolean		isProductionUrl;

	private CheckoutMobileCrossApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
		this.baseUrl = baseUrl;
		this.supportsSsl = supportsSsl;
		this.isProductionUrl = isProductionUrl;
	}

	@Override
	public String getName() {
		return this.name();
	}

	@Override
	public String getBaseUrl() {
		return this.baseUrl;
	}

	@Override
	public Boolean supportsSsl() {
		return this.supportsSsl;
	}

	@Override
	public Boolean isProduction() {
		return this.isProductionUrl;
	}

	@Override
	public List<HttpServiceProcessor> getHttpServiceProcessors() {
		// Default chain for constants that do not override this method, namely PROD and MOCKEY.
		return Lists.newArrayList(new HttpServiceProcessor[] { MobileApiHeadersAppender.get(), CheckoutMobileCrossHttpResponseValidator.get(), UPAHeaderAppender.get() });
	}

	@Override
	public Server instance(String name) {
		// Enum valueOf throws IllegalArgumentException for an unknown name and
		// NullPointerException for null.
		return valueOf(name);
	}

}
