/*
 * Describes the two hotels frontend API server setups. Both use the same host with SSL on, and
 * differ in their production flag and in which request and response processors run, in what order.
 * getName and instance round-trip through the enum constant name.
 */
package com.ixnerex.hotels.api;

import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.hotels.service.HotelsMapiHttpResponseValidator;
import com.ixnerex.hotels.service.api.HotelApiMainHeaderAppender;
import com.ixnerex.hotels.service.api.HotelEnvApiHeadersAppender;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum HotelsFrontendApiServer implements Server {

	PROD("mobile.ixnerex.com", true, true),
	/**
	 * BETA replaces the default processor list: the main header appender runs before the beta
	 * environment header appender, and the other two processors keep their places.
	 */
	BETA("mobile.ixnerex.com", true, false) {
		
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(HotelApiMainHeaderAppender.get(), HotelEnvApiHeadersAppender.getBeta(), HotelsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	};
	
	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;
	
	/**
	 * Enum constructors are implicitly private; each constant fixes its host, SSL support and
	 * production flag once at class load.
	 */
	private HotelsFrontendApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
		return baseUrl;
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
		return Lists.newArrayList(HotelEnvApiHeadersAppender.get(), HotelApiMainHeaderAppender.get(), HotelsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String name) {
		// Enum.valueOf throws IllegalArgumentException for a name other than PROD or BETA, and
		// NullPointerException for null.
		return HotelsFrontendApiServer.valueOf(name);
	}
	
	
	
}
