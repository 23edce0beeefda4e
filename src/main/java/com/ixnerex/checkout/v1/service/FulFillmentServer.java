/*
 * Lists the environments for fulfillment calls on the mobile API, each with a base URL, an SSL
 * flag and a production flag. Every chain holds a single header appender: BETA uses the beta
 * appender and all other constants use the default one. instance resolves an environment from its
 * constant name.
 */
package com.ixnerex.checkout.v1.service;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;

import java.util.ArrayList;
import java.util.List;

public enum FulFillmentServer implements Server {
	PROD("mobile.travel.example/v3", true, true),
	/**
	 * Same base URL and SSL support as PROD, but non-production, and it sends beta headers.
	 */
	BETA("mobile.travel.example/v3", true, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			ArrayList<HttpServiceProcessor> servicesProcessors = Lists.newArrayList();
			servicesProcessors.add(MobileBetaApiHeadersAppender.get());
			return servicesProcessors;
		}
	},
	RC("mobile.travel-rc.example/v3", false, false), 
	MOCKEY("ff-jenkins-mobile-00.servers.example:8080/mockey", false, false), 
	/**
	 * LOCAL_ADV, like RC and MOCKEY, reports neither SSL nor production.
	 */
	LOCAL_ADV("10.0.2.2:9290/v3", false, false);

	private String		baseUrl;
	private Boolean		supportsSsl;
	private Boolean		isProductionUrl;

	private FulFillmentServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
		// Default chain for PROD, RC, MOCKEY and LOCAL_ADV.
		ArrayList<HttpServiceProcessor> servicesProcessors = Lists.newArrayList();
		servicesProcessors.add(MobileApiHeadersAppender.get());
		return servicesProcessors;
	}

	@Override
	public Server instance(String name) {
		return valueOf(name);
	}
}
